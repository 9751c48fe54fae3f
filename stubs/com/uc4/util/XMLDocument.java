/*
 * Stand-in for the UC4 Java API, which no registry serves: an object's XML on a DOM document,
 * with only the members that the project calls.
 */
package com.uc4.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLDocument {

	private final Document document;

	public XMLDocument(String xml) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid XML: " + e.getMessage(), e);
		}
	}

	public Element createElement(String name) {
		return document.createElement(name);
	}

	public NodeList getElementsByTagName(String name) {
		return document.getElementsByTagName(name);
	}

	/**
	 * Text of the first element of that name below el, "" when there is none.
	 */
	public String getNodeValue(Element el, String name) {
		Node node = el.getElementsByTagName(name).item(0);
		return (node == null) ? "" : node.getTextContent();
	}

	public int getNodeValueInt(Element el, String name) {
		return Integer.parseInt(getNodeValue(el, name));
	}

	public int getNodeValueInt(Element el, String name, int defaultValue) {
		String value = getNodeValue(el, name);
		return value.isEmpty() ? defaultValue : Integer.parseInt(value);
	}

	public boolean getBooleanValue(Element el, String name) {
		return getNodeValue(el, name).equals("1");
	}

	public Object setIfInitial(boolean condition, Object value, Object current) {
		return condition ? value : current;
	}

	public boolean compare(Object first, Object second) {
		return Objects.equals(first, second);
	}

	public void appendTextChild(Element el, String name, String value) {
		Element child = document.createElement(name);
		child.setTextContent(value);
		el.appendChild(child);
	}

	public void appendTextChild(Element el, String name, int value) {
		appendTextChild(el, name, Integer.toString(value));
	}

	public void appendTextChild(Element el, String name, boolean value) {
		appendTextChild(el, name, value ? "1" : "0");
	}

	public void appendCDataChild(Element el, String name, String value) {
		Element child = document.createElement(name);
		child.appendChild(document.createCDATASection(value));
		el.appendChild(child);
	}
}

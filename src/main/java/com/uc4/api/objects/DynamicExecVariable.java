package com.uc4.api.objects;

import com.uc4.api.UC4ObjectName;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents an EXEC Variable.<br>
 * <br>
 * 
 */
public class DynamicExecVariable {
	
	private UC4ObjectName execObject;
	private String varaResult;
	/**
	 * A HashMap, so names are unique and iteration order is not insertion order. That order
	 * decides the row numbering in store and the order of parameterNameIterator.
	 */
	private final Map<String, String> parameters = new HashMap<String, String>();
	
		
	/**
	 * Expects an EXEC element with a Parameters child. Only the first EXEC in the document is
	 * read.
	 */
	protected DynamicExecVariable(XMLDocument doc) {
		NodeList rows;
		Element el;
		int count;

		el = (Element)(doc.getElementsByTagName("EXEC").item(0));
		execObject = new UC4ObjectName(doc.getNodeValue(el, "ExecObject"));
		varaResult = doc.getNodeValue(el, "VaraResult");
		
		el = (Element)(el.getElementsByTagName("Parameters").item(0));
		rows = el.getElementsByTagName("row");
		count = rows.getLength();
		for (int row = 0; row < count; row++) {
			el = (Element)(rows.item(row));
			String name = el.getAttribute("VName");
			String value = el.getAttribute("Value");
			// When two rows share a VName, the later row overwrites the earlier one.
			parameters.put(name, value);
		}
	}

	
	protected void store(XMLDocument doc, Element root) {		
		Element execElement = doc.createElement("EXEC");
		root.appendChild(execElement);

		doc.appendTextChild(execElement, "ExecObject" , execObject.getName());		
		// The result variable is written as CDATA, while the exec object goes in a plain text
		// node.
		doc.appendCDataChild(execElement, "VaraResult", varaResult);
				
		Element parametersElement = doc.createElement("Parameters");
		// Rows are numbered from 1 in map iteration order. For example, three parameters get Lnr
		// 1, 2 and 3.
		Integer count = 0;
		for(Map.Entry<String, String> entry : this.parameters.entrySet()) {
			count++;
			Element row = doc.createElement("row");
			row.setAttribute("Lnr", count.toString());
			row.setAttribute("VName", entry.getKey());
			row.setAttribute("Value", entry.getValue());
			row.setAttribute("id", "");
			parametersElement.appendChild(row);
		}
		execElement.appendChild(parametersElement);			
	}

	
	/**
	 * Returns the object executed by this dynamic variable.
	 * @return the exec object for this dynamic variable
	 */
	public UC4ObjectName getExecObject() {
		return execObject;
	}

	
	public void setExecObject(UC4ObjectName obj) {
		// Null is replaced by an empty name so that store can always call getName.
		if (obj == null) {
			this.execObject = new UC4ObjectName("");
		} else {
			this.execObject = obj;
		}
	}
	

	/**
	 * Return the name of the variable that will receive the output of the dynamic variable
	 * @return the varaResult
	 */
	public String getResultVariableName() {
		return varaResult;
	}


	/**
	 * Name of the variable that will receive the output of the dynamic variable
	 * @param varaResult the variable name
	 */
	public void setResultVariableName(String varaResult) {
		this.varaResult = varaResult;
	}

	
	/**
	 * @return number of parameters to be provided to the dynamic variable.
	 */
	public int paramSize() {
		if (parameters == null) {
			return 0;
		} else {
			return parameters.size();
		}			
	}
	
	/**
	 * Remove one parameter.
	 * @param name String according to UC4 rules
	 * @throws NullPointerException if name is null
	 */
	public void removeParameter(String name) throws NullPointerException {
		parameters.remove(name);		
	}

	/**
	 * Remove all parameters.
	 */
	public void clearParameters() {
		parameters.clear();
	}

	/**
	 * Store a parameter to be used by the dynamic variable.
	 * @param name String according to UC4 rules
	 * @param value String according to UC4 rules
	 * @return String previous value associated with name, or null if there was no mapping for name. (A null return can also indicate that the map previously 
             associated null with name.)
	 */
	public String addParameter(String name, String value) {
		// Returns the previous value, so adding an existing name replaces it.
		return parameters.put(name, value);
	}

	/**
	 * Return a stored parameter value
	 * @param name name of the parameter
	 * @return parameter value. null if no parameter with this name.
	 */
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * Delivers all parameter names used in this variable
	 * @return iterator to names in sequence.
	 */
	public Iterator<String> parameterNameIterator() {
		return new NoRemoveIterator<String>(parameters.keySet().iterator());
	}
	

}

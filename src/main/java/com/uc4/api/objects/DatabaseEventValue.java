package com.uc4.api.objects;

import com.uc4.api.UC4HostName;
import com.uc4.api.UC4ObjectName;
import com.uc4.util.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents a variable or static value used in a database event.<br>
 * <br>
 * 
 */
public class DatabaseEventValue {
	/**
	 * Upper bound on the SQL statement length, enforced in setSourceQuery.
	 */
	private static final int MAX_STATEMENT_LENGTH = 4096;

	/**
	 * Source codes. store maps them to the type names "SQL", "STATIC" and "VARA", so a new code
	 * needs a matching entry there.
	 */
	private static final int SOURCE_QUERY = 1;
	private static final int SOURCE_STATIC = 2;
	private static final int SOURCE_VARIABLE = 3;

	/**
	 * Prepended to every element name on both read and write. This lets the same class handle
	 * values stored under different element names.
	 */
	private String elementPrefix;
	
	private int source;
	
	private String sqlStatement;
	private UC4HostName agentName;
	private UC4ObjectName loginObject;
	private String server;
	private String database;
	private String accessFile;

	private UC4ObjectName variableName;
	private String variableKeyword;
	
	private String staticValue;



	/**
	 * Loads the fields of all three sources whatever the type is. Settings for inactive sources
	 * are kept and written back by store.
	 */
	public DatabaseEventValue(XMLDocument doc, Element root, String prefix) {
		this.elementPrefix = prefix;
		
		String type;
		
		type = doc.getNodeValue(root, prefix + "type");

		// Query is the starting value. The two checks below decide whether STATIC or VARA replaces
		// it.
		source = SOURCE_QUERY;
		source = (Integer)doc.setIfInitial(type.equals("STATIC"), SOURCE_STATIC, source);
		source = (Integer)doc.setIfInitial(type.equals("VARA"), SOURCE_VARIABLE, source);		

		sqlStatement 	= doc.getNodeValue(root, prefix + "sql");
		agentName = new UC4HostName(doc.getNodeValue(root, prefix + "host"));
		loginObject = new UC4ObjectName(doc.getNodeValue(root, prefix + "login"));
		server 			= doc.getNodeValue(root, prefix + "server");
		database 		= doc.getNodeValue(root, prefix + "db");
		accessFile 		= doc.getNodeValue(root, prefix + "file");

		variableName	= new UC4ObjectName(doc.getNodeValue(root, prefix + "vara"));
		variableKeyword = doc.getNodeValue(root, prefix + "keyword");

		staticValue 	= doc.getNodeValue(root, prefix + "static");
	}
	
	
	/**
	 * Writes the fields of every source, not only the active one. Switching the source therefore
	 * does not drop the other settings from the document.
	 */
	protected void store(XMLDocument doc, Element root) {		
		Map<Integer, String> type = new HashMap<Integer, String>();
		type.put(SOURCE_QUERY, "SQL");
		type.put(SOURCE_STATIC, "STATIC");
		type.put(SOURCE_VARIABLE, "VARA");

		doc.appendTextChild(root, elementPrefix + "type"	, type.get(source));
		
		doc.appendTextChild(root, elementPrefix + "sql"		, sqlStatement);
		doc.appendTextChild(root, elementPrefix + "host"	, agentName.getName());
		doc.appendTextChild(root, elementPrefix + "login"	, loginObject.getName());
		doc.appendTextChild(root, elementPrefix + "server"	, server);
		doc.appendTextChild(root, elementPrefix + "db"		, database);
		doc.appendTextChild(root, elementPrefix + "file"	, accessFile);

		doc.appendTextChild(root, elementPrefix + "vara"	, variableName.getName());
		doc.appendTextChild(root, elementPrefix + "keyword"	, variableKeyword);

		doc.appendTextChild(root, elementPrefix + "static"	, staticValue);
	}

	/**
	 * Static value for the event value.
	 * @param value the static value.
	 */
	public void setSourceStatic(String value) {
		// The length check runs before any assignment, so a rejected value leaves the source and
		// the old static value unchanged. A null value throws NullPointerException.
		if (value.length() > 40) {
			throw new IllegalArgumentException("Static Value too long (40):" + value.length());
		}		
		source = SOURCE_STATIC;
		staticValue = value;
	}
	
	/**
	 * Gets the static value for the event value.
	 * @return the static value.
	 */
	public String getStaticValue() {
		return staticValue;
	}
	
	/**
	 * Sets the variable to be used for the event value.
	 * @param name the name of the variable.
	 * @param keyword the keyword of the variable.
	 * @deprecated
	 */
	@Deprecated
	public void setSourceVariable(UC4ObjectName name, UC4ObjectName keyword) {
		// This overload rejects empty names and keywords. The String overload below accepts them.
		if (keyword.isEmpty())
			throw new IllegalArgumentException("Variable keyword cannot be empty");
		if (name.isEmpty())
			throw new IllegalArgumentException("Variable name cannot be empty");
		source = SOURCE_VARIABLE;
		
		variableName = name;
		// The keyword is kept as a plain string. getVariableKeyword wraps it again on every call.
		variableKeyword = keyword.getName();
	}
	
	/**
	 * Unlike the deprecated overload, nothing is validated here.
	 */
	public void setSourceVariable(UC4ObjectName name, String keyword) {		
		source = SOURCE_VARIABLE;
		variableName = name;
		variableKeyword = keyword;
	}
	
	/**
	 * Gets the variable name for the event value.
	 * @return the variable name
	 */
	public UC4ObjectName getVariableName() {
		return variableName;
	}
	
	/**
	 * Gets the variable keyword for the event value.
	 * @return the variable keyword
	 * @deprecated
	 */
	@Deprecated
	public UC4ObjectName getVariableKeyword() {
		return new UC4ObjectName(variableKeyword);
	}
	
	/**
	 * Gets the variable keyword for the event value.
	 * @return the variable keyword
	 */
	public String getVarKeyword() {
		return variableKeyword;
	}
	
	/**
	 * Defines a query to be used for the event value.
	 * @param query the SQL query.
	 * @param agent the agent to perform the query.
	 * @param login the login to be used for the query.
	 * @param server server name
	 * @param database the database name.
	 * @param accessFile the access file name.
	 */
	public void setSourceQuery(String query, UC4HostName agent, UC4ObjectName login, 
								String server, String database, String accessFile) {
		// All limits are checked before any field is assigned, so a rejected argument leaves the
		// previous source intact. Limits are 4096 for the statement, 200 for server and database,
		// and 255 for the access file. Null strings throw NullPointerException; agent and login
		// are not checked.
		if (query.length() > MAX_STATEMENT_LENGTH) {
			throw new IllegalArgumentException("Statement too long (" + MAX_STATEMENT_LENGTH + "):" + query.length());
		}
		if (server.length() > 200) {
			throw new IllegalArgumentException("Server name too long (200):" + server.length());
		}
		if (database.length() > 200) { 
			throw new IllegalArgumentException("Database too long (200):" + database.length());
		}
		if (accessFile.length() > 255) {
			throw new IllegalArgumentException("Access file name too long (255):" + accessFile.length());
		}
		
		source = SOURCE_QUERY;
		sqlStatement = query;
		agentName = agent;
		loginObject = login;
		this.server = server;
		this.database = database;
		this.accessFile = accessFile;
	}

	
	/* Getters / Setters */

	
	public String getSqlStatement() {
		return sqlStatement;
	}

	public UC4HostName getAgentName() {
		return agentName;
	}

	public UC4ObjectName getLoginObject() {
		return loginObject;
	}

	public String getServer() {
		return server;
	}
		
	public String getDatabase() {
		return database;
	}

	public String getAccessFile() {
		return accessFile;
	}
	
	/**
	 * source only ever holds one of the three codes, so exactly one of these checks is true.
	 */
	public boolean isSourceQuery() {
		return source == SOURCE_QUERY;
	}
	
	public boolean isSourceStatic() {
		return source == SOURCE_STATIC;
	}
	
	public boolean isSourceVariable() {
		return source == SOURCE_VARIABLE;
	}
}

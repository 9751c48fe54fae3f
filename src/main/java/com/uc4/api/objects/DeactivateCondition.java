package com.uc4.api.objects;

import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Equality and hash code consider only the type. Two conditions that differ only in delay or task
 * state compare equal.
 */
public class DeactivateCondition {

	public enum Type { Never, Always, AfterErrorFreeExecution, AfterErrorFreeRestart }
			

	private TaskState when;
	private Type type;

	private int delay;

	/**
	 * Type of deactivation
	 * @param type Type of deactivation
	 */
	public DeactivateCondition(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type must not be null");
		}
		this.type = type;
	}


	/**
	 * Each of the four document flags may set the type.
	 */
	DeactivateCondition(XMLDocument doc, Element el) {
		type = null;		
		type = (Type)doc.setIfInitial(doc.getBooleanValue(el, "AutoDeactAlways"), Type.Always, type);
		type = (Type)doc.setIfInitial(doc.getBooleanValue(el, "AutoDeactNo"), Type.Never, type);
		type = (Type)doc.setIfInitial(doc.getBooleanValue(el, "AutoDeact1ErrorFree"), Type.AfterErrorFreeExecution, type);
		type = (Type)doc.setIfInitial(doc.getBooleanValue(el, "AutoDeactErrorFree"), Type.AfterErrorFreeRestart, type);
		
		// The task state is read only for the two error-free types. For the others, and when the
		// stored state is blank, when stays null.
		if ((type == Type.AfterErrorFreeRestart) || (type == Type.AfterErrorFreeExecution)) {
			String state = doc.getNodeValue(el, "DeactWhen");
			if (state.trim().length() > 0) {
				when = new TaskState(state);
			}
		}
		// The delay is read for every type.
		delay = doc.getNodeValueInt(el, "DeactDelay");		
	}
	
	/**
	 * In case of deactivation type = {@link Type Type.AfterErrorFreeExecution} or {@link Type Type.AfterErrorFreeRestart},
	 * this defines the delay time (if different to current value).
	 * @return The delay
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * Sets a different value for the delay.
	 * In case of deactivation type = {@link Type Type.AfterErrorFreeExecution} or {@link Type Type.AfterErrorFreeRestart},
	 * the new delay time can be set.
	 * @param minutes the delay
	 */
	public void setDelay(int minutes) {
		this.delay = minutes;
	}

	
	/**
	 * Gets the type of the deactivation.
	 * @return The type of the deactivation
	 */
	public Type getType() {
		return type;
	}
	
	/**
	 * Gets the status of the task which will trigger the deactivation.<br>
	 * Only in case the {@link #getType getType()} is set to AfterErrorFreeExecution or AfterErrorFreeRestart it matters.
	 * @return the status of the task
	 */
	public TaskState getWhen() {
		return when;
	}

	/**
	 * In case of deactivation type = {@link Type Type.AfterErrorFreeExecution} or {@link Type Type.AfterErrorFreeRestart},
	 * the task state can be specified (if different to current state).
	 * @param when the task state
	 */
	public void setWhen(TaskState when) {
		this.when = when;
	}

	
	/**
	 * Writes one flag per type, so the flag matching the current type is the one compared true.
	 */
	void store(XMLDocument doc, Element el) {		
		doc.appendTextChild(el, "AutoDeactNo", doc.compare(type, Type.Never));		
		doc.appendTextChild(el, "AutoDeact1ErrorFree", doc.compare(type, Type.AfterErrorFreeExecution));
		doc.appendTextChild(el, "AutoDeactErrorFree", doc.compare(type, Type.AfterErrorFreeRestart));
		// A null state is written as an empty string, which the reading constructor turns back
		// into null.
		doc.appendTextChild(el, "DeactWhen", (when == null) ? "" :  when.getName());
		doc.appendTextChild(el, "DeactDelay", Integer.toString(delay));
		doc.appendTextChild(el, "AutoDeactAlways", doc.compare(type, Type.Always));		
	}

	
	@Override
	public String toString() {
		return "DeactivateCondition [when=" + when + ", type=" + type + ", delay=" + delay + "]";
	}


	@Override
	public int hashCode() {
		// Kept consistent with equals, which also looks only at the type.
		return type.hashCode();
	}



	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			 return false;
		 if (getClass() != obj.getClass())
			 return false;
		 DeactivateCondition rhs = (DeactivateCondition)obj;
		 return type.equals(rhs.type);
	}
}

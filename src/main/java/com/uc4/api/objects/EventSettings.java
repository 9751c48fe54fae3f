package com.uc4.api.objects;

import com.uc4.api.Time;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Represents the data for an Event (Intervall).<br>
 * <br>
 * 
 */
public class EventSettings {
	/**
	 * Starts false and is set only by setters. A freshly read object therefore writes no EVNT
	 * element.
	 */
	private boolean dirty;

	private static final int EXECUTION_REPEATED = 1;
	private static final int EXECUTION_SINGLE = 2;
	private static final int EXECUTION_UNTIL_FIRST_HIT = 3;
	
	private static final int TIMER_INTERVAL = 1;
	private static final int TIMER_EXECUTION_TIME = 2;
	private static final int TIMER_AUTO = 3;
	
	private static final int FIRST_EXECUTION_AFTER_TIME_OUT = 1;
	private static final int FIRST_EXECUTION_IMMEDIATE = 2;
	
	private int executionType;
	private int timerControl;
	private int timerControlMinutes;
	private Time startTime;

	private int firstExecution;
	private boolean executeAfterScheduledTime;
	
	
	
	protected EventSettings(XMLDocument doc) {
		Element root = (Element)(doc.getElementsByTagName("EVNT").item(0));

		// Zero matches no constant. While a field stays zero, every matching is-check returns
		// false.
		executionType = 0;
		timerControl = 0;
		firstExecution = 0;
		
		executionType = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "RepeatTypeR"), EXECUTION_REPEATED, executionType);
		executionType = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "RepeatTypeS"), EXECUTION_SINGLE, executionType);
		executionType = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "RepeatTypeF"), EXECUTION_UNTIL_FIRST_HIT, executionType);
		
		timerControl = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "EventTypeTT"), TIMER_INTERVAL, timerControl);
		timerControl = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "EventTypeTS"), TIMER_EXECUTION_TIME, timerControl);
		timerControl = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "EventTypeAuto"), TIMER_AUTO, timerControl);
		
		// The interval minutes and the start time are both read, whichever timer control is
		// active.
		timerControlMinutes = doc.getNodeValueInt(root, "TimePeriodTT");		
		startTime = new Time(doc.getNodeValue(root, "TimePeriodTS"));
		
		firstExecution = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "TExecTypeT"), FIRST_EXECUTION_AFTER_TIME_OUT, firstExecution);
		firstExecution = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "TExecTypeS"), FIRST_EXECUTION_IMMEDIATE, firstExecution);

		executeAfterScheduledTime = doc.getBooleanValue(root, "TExecTypeE");
	}

	
	
	/**
	 * When something was changed, every field is written, not only the changed one.
	 */
	protected void store(XMLDocument doc, Element root) {		
		// Only written when something was changed
		if (!dirty)
			return;
		Element eventElement = doc.createElement("EVNT");
		root.appendChild(eventElement);
		

		doc.appendTextChild(eventElement, "RepeatTypeR", doc.compare(executionType, EXECUTION_REPEATED));
		doc.appendTextChild(eventElement, "RepeatTypeS", doc.compare(executionType, EXECUTION_SINGLE));
		doc.appendTextChild(eventElement, "RepeatTypeF", doc.compare(executionType, EXECUTION_UNTIL_FIRST_HIT));
				
		doc.appendTextChild(eventElement, "EventTypeTT", doc.compare(timerControl, TIMER_INTERVAL));
		doc.appendTextChild(eventElement, "EventTypeTS", doc.compare(timerControl, TIMER_EXECUTION_TIME));
		doc.appendTextChild(eventElement, "EventTypeAuto", doc.compare(timerControl, TIMER_AUTO));
		
		doc.appendTextChild(eventElement, "TimePeriodTT", timerControlMinutes);
		// startTime must be non-null here.
		doc.appendTextChild(eventElement, "TimePeriodTS", startTime.toString());
		
		doc.appendTextChild(eventElement, "TExecTypeT", doc.compare(firstExecution, FIRST_EXECUTION_AFTER_TIME_OUT));
		doc.appendTextChild(eventElement, "TExecTypeS", doc.compare(firstExecution, FIRST_EXECUTION_IMMEDIATE));

		// The boolean is written as two complementary flags, but only TExecTypeE is read back.
		doc.appendTextChild(eventElement, "TExecTypeN", doc.compare(executeAfterScheduledTime, false));
		doc.appendTextChild(eventElement, "TExecTypeE", doc.compare(executeAfterScheduledTime, true));
	}

	
	/**
	 * Decides, if the task will execute after defined start time.
	 * @return True or false
	 */
	public boolean isExecuteAfterScheduledTime() {
		return executeAfterScheduledTime;
	}


	public void setExecuteAfterScheduledTime(boolean executeAfterScheduledTime) {
		this.executeAfterScheduledTime = executeAfterScheduledTime;
		dirty = true;
	}



	/**
	 * Decides, if the task will execute after the start time has expired.
	 * @return True or false
	 */
	public boolean isFirstExecutionAfterExpire() {
		return firstExecution == FIRST_EXECUTION_AFTER_TIME_OUT;
	}

	
	/**
	 * Decides, if the task will execute immediately.
	 * @return True or false
	 */
	public boolean isFirstExecutionImmediately() {
		return firstExecution == FIRST_EXECUTION_IMMEDIATE;
	}
	
	/**
	 * First execution immediately
	 */
	public void setFirstExecutionImmediately() {
		firstExecution = FIRST_EXECUTION_IMMEDIATE;
		dirty = true;
	}

	/**
	 * First execution after start time has expired
	 */
	public void setFirstExecutionAfterExpire() {
		firstExecution = FIRST_EXECUTION_AFTER_TIME_OUT;
		dirty = true;
	}

	
	public void setExecutionTypeRepeated() {
		executionType = EXECUTION_REPEATED;
		dirty = true;
	}
	

	public boolean isExecutionTypeRepeated() {
		return executionType == EXECUTION_REPEATED;
	}

	
	public void setExecutionTypeSingle() {
		executionType = EXECUTION_SINGLE;
		dirty = true;
	}
	
	public boolean isExecutionTypeSingle() {
		return executionType == EXECUTION_SINGLE;
	}
	
	
	public void setExecutionTypeUntilFirstHit() {
		executionType = EXECUTION_UNTIL_FIRST_HIT;
		dirty = true;
	}
	
	public boolean isExecutionTypeUntilFirstHit() {
		return executionType == EXECUTION_UNTIL_FIRST_HIT;
	}
	
	
	/**
	 * Returns true if the timer control is interval.
	 * @return true if interval
	 */
	public boolean isTimerControlInterval() {
		return timerControl == TIMER_INTERVAL;
	}

	/**
	 * Sets the timer control to an interval and sets its time in minutes.  The minutes value must be in 0..9999.
	 * @param minutes the interval
	 */
	public void setTimerControlInterval(int minutes) {
		// Inclusive range 0..9999. Nothing changes when the check fails.
		if ((minutes < 0) || (minutes > 9999)) {
			throw new IllegalArgumentException("Interval out of range (0-9999):" + minutes);
		}
		timerControlMinutes = minutes;
		timerControl = TIMER_INTERVAL;
		dirty = true;
	}
	
	/**
	 * Interval in minutes.
	 * @return minutes
	 */
	public int getTimerControlMinutes() {
		return timerControlMinutes;
	}

	
	public boolean isTimerControlStartTime() {
		return timerControl == TIMER_EXECUTION_TIME;
	}
	
	/**
	 * Sets the timer control to start time and its value.
	 * @param time the start time
	 */
	public void setTimerControlStartTime(Time time) {
		// The interval minutes are kept; only the control mode and the start time change.
		startTime = time;
		timerControl = TIMER_EXECUTION_TIME;
		dirty = true;
	}
	
	/**
	 * Start time for the next run.
	 * @return the time
	 */
	public Time getTimerControlStartTime() {
		return startTime;
	}

	
	/**
	 * Keeps both the interval minutes and the start time, which are still written by store.
	 */
	public void setTimerControlAuto() {
		timerControl = TIMER_AUTO;
		dirty = true;
	}
	

	public boolean isTimerControlAuto() {
		return timerControl == TIMER_AUTO;
	}
	
}

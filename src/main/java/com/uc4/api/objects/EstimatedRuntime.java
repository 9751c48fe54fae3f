package com.uc4.api.objects;

import com.uc4.util.XMLDocument;

import java.util.Scanner;

import org.w3c.dom.Element;

/**
 * Represents the overall data for Estimated runtime ("Laufzeit Schätzung").<br>
 * <br>
 * 
 */
public class EstimatedRuntime {
	/**
	 * Method codes. store writes all three method flags, each one compared to the current code.
	 */
	private static final int METHOD_DEFAULT = 0;
	private static final int METHOD_FIXED_VALUE = 1;
	private static final int METHOD_DYNAMIC = 2;
	
	/**
	 * Dynamic calculation codes. ErtDynMethod is read and written as exactly one of these numbers.
	 */
	private static final int DYNAMIC_LINEAR = 8;
	private static final int DYNAMIC_AVERAGE = 2;
	private static final int DYNAMIC_MAX_VALUE = 4;
	private static final int DYNAMIC_ADAPTIVE = 16;
	

	private int method;
	private int currentERT;
	private int fixedValueSeconds;
		
	private int lastRuns;
	private int lastRunsPercent;
	private int ignoreDiffPercent;
	private int ignoreDiffMinRuns;
	private boolean ignoreDiffs;
	
	private int dynamicMethod;
	private boolean dirty;
	
	
	protected EstimatedRuntime(XMLDocument doc, Element root) {
		// Integer.parseInt throws NumberFormatException on an empty or non-numeric node value. The
		// same applies to every parse below.
		currentERT = Integer.parseInt(doc.getNodeValue(root, "Ert"));
		// Dynamic is the starting value. ErtMethodDyn is not read; only the default and fixed
		// flags can replace it.
		method = METHOD_DYNAMIC;
		method = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "ErtMethodDef"), METHOD_DEFAULT, method);
		method = (Integer)doc.setIfInitial(doc.getBooleanValue(root, "ErtMethodFix"), METHOD_FIXED_VALUE, method);
		
		fixedValueSeconds = Integer.parseInt(doc.getNodeValue(root, "ErtFix"));
		
		String dbValue = doc.getNodeValue(root, "ErtDynMethod");
		// Only the integer before the first "|" is used; for example "2|5" yields 2, the average
		// method. The scanner is closed even when nextInt throws.
		Scanner s = new Scanner(dbValue);
		try{
			s.useDelimiter("\\|");
			dynamicMethod = s.nextInt();
		}finally{
			s.close();
		}
		
		lastRuns = Integer.parseInt(doc.getNodeValue(root, "ErtCnt"));
		
		lastRunsPercent = Integer.parseInt(doc.getNodeValue(root, "ErtCorr"));
		
		ignoreDiffPercent = Integer.parseInt(doc.getNodeValue(root, "ErtIgn"));
		
		ignoreDiffs = doc.getBooleanValue(root, "ErtIgnFlg");
		
		ignoreDiffMinRuns = Integer.parseInt(doc.getNodeValue(root, "ErtMinCnt"));
		
		// A freshly read object starts clean. Every setter marks it dirty.
		dirty = false;
	}
	
	
	/**
	 * Always writes every field. The dirty flag is only reported through isDirty.
	 */
	protected void store(XMLDocument doc, Element root) {		
		doc.appendTextChild(root, "Ert", currentERT);
		doc.appendTextChild(root, "ErtMethodDef", doc.compare(method, METHOD_DEFAULT));
		doc.appendTextChild(root, "ErtMethodFix", doc.compare(method, METHOD_FIXED_VALUE));
		doc.appendTextChild(root, "ErtFix", fixedValueSeconds);
		doc.appendTextChild(root, "ErtDynMethod", dynamicMethod);
		doc.appendTextChild(root, "ErtMethodDyn", doc.compare(method, METHOD_DYNAMIC));
		doc.appendTextChild(root, "ErtCnt", lastRuns);
		doc.appendTextChild(root, "ErtCorr", lastRunsPercent);
		doc.appendTextChild(root, "ErtIgn", ignoreDiffPercent);
		doc.appendTextChild(root, "ErtIgnFlg", ignoreDiffs);
		doc.appendTextChild(root, "ErtMinCnt", ignoreDiffMinRuns);
	}
	
	
	/**
	 * Returns 'true' if the dynamic calcualtion is linear.
	 * @return is the dynamic calcualtion is linear
	 */
	public boolean isDynamicMethodLinear(){
		return (dynamicMethod == DYNAMIC_LINEAR);
	}

	
	/**
	 * Sets the dynamic calcualtion  to 'Linear'.
	 */
	public void setDynamicMethodLinear(){
		dynamicMethod = DYNAMIC_LINEAR;
		dirty = true;
	}
	
	
	/**
	 * Returns 'true' if the dynamic calcualtion is average.
	 * @return is the dynamic calcualtion is average
	 */
	public boolean isDynamicMethodAverage(){
		return (dynamicMethod == DYNAMIC_AVERAGE);
	}
	
	
	/**
	 * Sets the dynamic calcualtion to 'Average'.
	 */
	public void setDynamicMethodAverage(){
		dynamicMethod = DYNAMIC_AVERAGE;
		dirty = true;
	}
	
	
	/**
	 * Returns 'true' if the dynamic calcualtion is adaptive.
	 * @return is the dynamic calcualtion is adaptive
	 */
	public boolean isDynamicMethodAdaptive(){
		return (dynamicMethod == DYNAMIC_ADAPTIVE);
	}
	
	
	/**
	 * Sets the dynamic calcualtion to 'Adaptive'.
	 */
	public void setDynamicMethodAdaptive(){
		dynamicMethod = DYNAMIC_ADAPTIVE;
		dirty = true;
	}
	
	
	/**
	 * Returns 'true' if the dynamic calcualtion is 'Max Value'
	 * @return is the dynamic calcualtion is 'Max Value'
	 */
	public boolean isDynamicMethodMaxValue(){
		return (dynamicMethod == DYNAMIC_MAX_VALUE);
	}
	
	
	/**
	 * Sets the dynamic calcualtion to 'Max Value'
	 */
	public void setDynamicMethodMaxValue(){
		dynamicMethod = DYNAMIC_MAX_VALUE;
		dirty = true;
	}
	
	
	/**
	 * Returns 'true' if the estimated runtime method is default.
	 * @return estimated runtime method is default
	 */
	public boolean isMethodDefault() {
		return (method == METHOD_DEFAULT);
	}
	
	
	/**
	 * Returns 'true' if the estimated runtime method is fixed value.
	 * @return is the estimated runtime method is fixed value
	 */
	public boolean isMethodFixedValue() {
		return (method == METHOD_FIXED_VALUE);
	}
	
	
	/**
	 * Returns 'true' if the estimated runtime method is dynamic.
	 * @return is the estimated runtime method is dynamic
	 */
	public boolean isMethodDynamic() {
		return (method == METHOD_DYNAMIC);
	}
	
	
	/**
	 * Sets method to "dynamic"
	 */
	public void setMethodDynamic() {
		method = METHOD_DYNAMIC;
		dirty = true;
	}
	
	
	/**
	 * Returns the current estimated runtime.
	 * @return the current ERT
	 */
	public int getCurrentERT() {
		return currentERT;
	}
	
	
	/**
	 * Sets the current estimated runtime in seconds. It must be between 0 and 35999999.
	 * @param seconds the new ERT
	 */
	public void setCurrentERT(int seconds) {
		// The upper limit is 9999 hours 59 minutes 59 seconds: 9999 * 3600 + 3599 = 35999999.
		if ((seconds < 0) || (seconds > 35999999)) {
			throw new IllegalArgumentException("Estimated runtime out of range (0-36000):" + seconds);
		}
		this.currentERT = seconds;
		dirty = true;
	}
	
	
	/**
	 * Sets method to "default".
	 */
	public void setMethodDefault() {
		method = METHOD_DEFAULT;
		dirty = true;
	}
	
	
	/**
	 * Sets method to "fixed value" and sets the runtime value.  The seconds value must be between 0 and 35999999.
	 * @param seconds Fixed value for the next run.
	 */
	public void setMethodFixedValue(int seconds) {
		// Uses the same 0..35999999 range. The value and the method change only after the check
		// passes.
		if ((seconds > 35999999) || (seconds < 0)) {
			throw new IllegalArgumentException("Seconds out of range (0 - 35996400):" + seconds);
		}
		fixedValueSeconds = seconds;
		method = METHOD_FIXED_VALUE;
		dirty = true;
	}
	
	
	/**
	 * Returns the Value for the next run.
	 * @return the fixed value for the next run
	 */
	public int getFixedValue() {
		return fixedValueSeconds;
	}
		
	
	/**
	 * Sets the number of Last Runs. The numbeber of last runs must be between 0 and 25.
	 * @param runs the number of the last runs
	 */
	public void setLastRuns(int runs) {		
		// Inclusive range 0..25.
		if (runs < 0 || runs > 25) {
			throw new IllegalArgumentException("Last runs out of range (0 - 25):" + runs);	
		}
		this.lastRuns = runs;		
		dirty = true;
	}

	
	/**
	 * Returns the number of Last Runs.
	 * @return the number of last runs
	 */
	public int getLastRuns() {
		return lastRuns;
	}

	
	/**
	 * Sets the Percentage for last runs. The number must be between 0 and 999.
	 * @param percent the percent value
	 */
	public void setLastRunsPercent(int percent) {		
		// Inclusive range 0..999.
		if (percent < 0 || percent > 999) {
			throw new IllegalArgumentException("Last Runs Percent out of range (0 - 999):" + percent);	
		}
		this.lastRunsPercent = percent;		
		dirty = true;
	}
	

	/**
	 * Returns Percentage for last runs.
	 * @return the percent value
	 */
	public int getLastRunsPercent() {
		return lastRunsPercent;
	}
	
	
	/**
	 * Sets the Ignore Differences settings.<br>
	 * <br>
	 * Percent can be between 0 and 999.<br>
	 * Number of runs must be between 0 and 25.
	 * @param percent the percent value
	 * @param runs the number of runs
	 */
	public void ignoreDifferences(int percent, int runs) {
		// Both values are checked before any assignment, so a bad run count leaves the percentage
		// unchanged. On success the flag is also switched on.
		if (percent < 0 || percent > 999) {
			throw new IllegalArgumentException("Percent out of range (0 - 999):" + percent);	
		}
		if (runs < 0 || runs > 25) {
			throw new IllegalArgumentException("Min runs out of range (0 - 25):" + runs);	
		}
		
		ignoreDiffPercent = percent;
		ignoreDiffMinRuns = runs;
		ignoreDiffs = true;
		dirty = true;		
	}

	
	/**
	 * Sets the Ignore Differences flag.
	 * <br>
	 * No parameters are required in this case.
	 * 
	 * @param flag True to enable Ignore Differences, False to disable.
	 */
	public void setIgnoreDifference(boolean flag) {
		// Changes only the flag. The stored percentage and run count are kept.
		ignoreDiffs = flag;
		dirty = true;
	}
	
	
	/**
	 * Gets, whether differences are ignored ignored.
	 * @return True if Ignore Differnces is on, false otherwise.
	 */
	public boolean isIgnoreDifference() {
		return ignoreDiffs;
	}
	

	/**
	 * Gets the Number of Runs for "Ignore Differences".
	 * @return Number of Runs for "Ignore Differences"
	 */
	public int getIgnoreDiffMinRuns() {
		return ignoreDiffMinRuns;
	}

	
	/**
	 * Gets the Percentage for "Ignore Differences".
	 * @return Percentage for "Ignore Differences".
	 */
	public int getIgnoreDiffPercent() {
		return ignoreDiffPercent;
	}


	/**
	 * Lets the owner know whether a setter has been called since the object was read.
	 */
	protected boolean isDirty() {
		return dirty;
	}
	

}

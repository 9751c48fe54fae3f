package com.uc4.api.objects;

import com.uc4.api.Time;
import com.uc4.api.UC4HostName;
import com.uc4.api.UC4ObjectName;
import com.uc4.util.StringTokenizer;
import com.uc4.util.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents an event on a remote filesystem. You can check various attributes of a file on a
 * filesystem. I.e. the total size, number of files, a single file size or the free space. For any of these
 * checks you can decide if this file must be stable for a certain time (i.e. is currently being downloaded) or not.
 */
public class FileSystem {
    /**
     * File types use the form "code|NAME". The full string is what setFileType checks and what is
     * stored.
     */
    public final static String PATH_SPACE_UNUSED = "PU|PATH_SPACE_UNUSED";
    public final static String PATH_FILE_COUNT = "PC|PATH_FILE_COUNT";
    public final static String FILE_SIZE = "FZ|FILE_SIZE";
    public final static String FILESYSTEM_SPACE_FREE = "FF|FILESYSTEM_SPACE_FREE";
    public final static String PATH_SPACE_USED = "PD|PATH_SPACE_USED";
    public final static String FILE_NONE = "";

    /*
     * Valid sequences for FileType.
     */
    public static String[] VALID_TYPES = { PATH_SPACE_UNUSED, PATH_FILE_COUNT,
            FILESYSTEM_SPACE_FREE, PATH_SPACE_USED, FILE_SIZE, FILE_NONE, };

    /**
     * One-letter operator codes. The constructor keeps only the first character of the stored
     * Operator.
     */
    public final static String OPERATOR_GREATER = "G";
    public final static String OPERATOR_LOWER = "L";
    public final static String OPERATOR_EQUAL = "E";
    public final static String OPERATOR_GREATER_EQUAL = "F";
    public final static String OPERATOR_LOWER_EQUAL = "K";
    public final static String OPERATOR_NOT_EQUAL = "N";

    // Name prefix used for HostDst and Login objects read from the document
    public final static String SKIP_NAME_CHECK = "SKIP_NAME_CHECK"; //$NON-NLS-1$

    // Valid sequences for Operator.
    private static String[] validOperators = { OPERATOR_GREATER, OPERATOR_LOWER,
            OPERATOR_EQUAL, OPERATOR_GREATER_EQUAL, OPERATOR_LOWER_EQUAL,
            OPERATOR_NOT_EQUAL, };

    /**
     * Internal mode values. store writes them only as one true or false flag per constant.
     */
    private static final int EXECUTION_REPEATED = 1;
    private static final int EXECUTION_SINGLE = 2;
    private static final int EXECUTION_UNTIL_FIRST_HIT = 3;
    private static final int TIMER_INTERVAL = 1;
    private static final int TIMER_EXECUTION_TIME = 2;
    private static final int TIMER_AUTO = 3;
    private static final int FIRST_EXECUTION_AFTER_TIME_OUT = 1;
    private static final int FIRST_EXECUTION_IMMEDIATE = 2;

    private static final int TYPE_STABLE = 1;
    private static final int TYPE_CHANGED = 2;
    private static final int TYPE_NO_ADDITIONAL_CONDITIONS = 3;

    /**
     * Set by the setters that change stored data. store only writes the element while this is
     * true.
     */
    private boolean dirty;
    private UC4HostName hostDst;
    private String path;
    private String hostType;
    private UC4ObjectName login;
    private String fileType;
    private String operator;
    private long value;
    private String unit;
    private int within;
    private int type;

    boolean inclSubDir;
    boolean considerAll;
    private int executionType;
    private int timerControl;
    private int timerControlMinutes;
    private Time startTime;
    private int firstExecution;
    private boolean executeAfterScheduledTime;

    private boolean startupEvent;

    protected FileSystem(XMLDocument doc) {
        // Only the first EVNT_FILE element is read.
        Element ev = (Element) doc.getElementsByTagName("EVNT_FILE").item(0); //$NON-NLS-1$
        setHostName(doc.getNodeValue(ev, "HostDst")); //$NON-NLS-1$
        setLogin(new UC4ObjectName(SKIP_NAME_CHECK + doc.getNodeValue(ev, "Login"))); //$NON-NLS-1$
        // This runs after setHostName, which also sets hostType from the HostDst token, so the
        // HostType node wins whenever both are present.
        hostType = doc.getNodeValue(ev, "HostType"); //$NON-NLS-1$
        path = doc.getNodeValue(ev, "Path"); //$NON-NLS-1$
        inclSubDir = doc.getBooleanValue(ev, "InclSubDir"); //$NON-NLS-1$
        startupEvent = doc.getBooleanValue(ev, "StartUpEvnt"); //$NON-NLS-1$
        fileType = doc.getNodeValue(ev, "FileType"); //$NON-NLS-1$
        // Appending a space before taking the first character keeps an empty Operator from
        // throwing and yields " ", which is not a valid operator. A longer value keeps only its
        // first character, so "GE" is read as "G".
        operator = (doc.getNodeValue(ev, "Operator") + " ").substring(0, 1); //$NON-NLS-1$ //$NON-NLS-2$
        // An empty or non-numeric Value throws NumberFormatException and aborts loading the whole
        // event.
        value = Long.parseLong(doc.getNodeValue(ev, "Value")); //$NON-NLS-1$
        unit = doc.getNodeValue(ev, "Unit"); //$NON-NLS-1$
        // Falls back to 0 when CheckWithin is absent.
        within = doc.getNodeValueInt(ev, "CheckWithin", 0); //$NON-NLS-1$
        String ft = doc.getNodeValue(ev, "FileType2"); //$NON-NLS-1$
        // Without an "FC" or "FS" prefix, the event has no stable or changed condition. store
        // writes these same codes back, or "" for none.
        type = TYPE_NO_ADDITIONAL_CONDITIONS;
        if (ft.startsWith("FC")) { //$NON-NLS-1$
            type = TYPE_CHANGED;
        }
        if (ft.startsWith("FS")) { //$NON-NLS-1$
            type = TYPE_STABLE;
        }
        considerAll = doc.getBooleanValue(ev, "ConsiderAll"); //$NON-NLS-1$
        // executionType has not been assigned yet, so it starts at Java's default 0, which matches
        // no EXECUTION_ constant. Each call passes the current value on, so the three flags are
        // folded into one field in this order.
        executionType = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "RepeatTypeR"), //$NON-NLS-1$
                EXECUTION_REPEATED,
                executionType);
        executionType = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "RepeatTypeS"), //$NON-NLS-1$
                EXECUTION_SINGLE,
                executionType);
        executionType = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "RepeatTypeF"), //$NON-NLS-1$
                EXECUTION_UNTIL_FIRST_HIT,
                executionType);
        // timerControl also starts at 0 here, which matches no TIMER_ constant, so none of the
        // isTimerControl methods reports true unless one flag selects a mode.
        timerControl = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "EventTypeTT"), //$NON-NLS-1$
                TIMER_INTERVAL,
                timerControl);
        timerControl = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "EventTypeTS"), //$NON-NLS-1$
                TIMER_EXECUTION_TIME,
                timerControl);
        timerControl = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "EventTypeAuto"), //$NON-NLS-1$
                TIMER_AUTO,
                timerControl);
        timerControlMinutes = doc.getNodeValueInt(ev, "TimePeriodTT"); //$NON-NLS-1$
        startTime = new Time(doc.getNodeValue(ev, "TimePeriodTS")); //$NON-NLS-1$
        // Unlike executionType and timerControl, this field gets an explicit default before its
        // flag is read, so it always holds one of the two FIRST_EXECUTION_ values.
        firstExecution = FIRST_EXECUTION_AFTER_TIME_OUT;
        firstExecution = (Integer) doc.setIfInitial(doc.getBooleanValue(ev, "TExecTypeS"), //$NON-NLS-1$
                FIRST_EXECUTION_IMMEDIATE,
                firstExecution);
        executeAfterScheduledTime = doc.getBooleanValue(ev, "TExecTypeE"); //$NON-NLS-1$
        // Must stay last: setLogin above sets dirty, and without this reset a freshly loaded,
        // unchanged event would be written back by store.
        dirty = false;
    }

    /*
     * Decode the HostDst and HostType from native UC4 strings.
     */
    private void setHostName(String hostAndName) {
        // HostDst holds the host type and the name joined by '|'. For "T|NAME", hostType becomes
        // "T" and the host object is named SKIP_NAME_CHECK + "NAME".
        StringTokenizer t = new StringTokenizer(hostAndName, "|"); //$NON-NLS-1$
        hostType = t.nextToken();
        String name = t.nextToken();
        // The name is prefixed with SKIP_NAME_CHECK, as is the login name read in the constructor.
        hostDst = new UC4HostName(SKIP_NAME_CHECK + name);
    }

    /**
     * Sets the login object used by the event.
     * 
     * @param login
     */
    public void setLogin(UC4ObjectName login) {
        this.login = login;
        dirty = true;
    }

    /**
     * Requires the file to be stable for the given number of seconds.
     * 
     * @param seconds
     *            seconds
     */
    public void stableWithin(int seconds) {
        type = TYPE_STABLE;
        this.within = seconds;
        dirty = true;
    }

    /**
     * Returns the seconds needed to hit the wait condition.
     * 
     * @return seconds
     */
    public int getWithinSeconds() {
        return within;
    }

    /**
     * Requires the file to have changed within the given number of seconds.
     * 
     * @param seconds
     *            seconds
     */
    public void changedWithin(int seconds) {
        type = TYPE_CHANGED;
        this.within = seconds;
        dirty = true;
    }

    /**
     * Checks, if the event waits for a stable file.
     * 
     * @return <code>true</code> if the file must be stable for some time
     * @see #stableWithin(int)
     */
    public boolean hasAdditionalStableCondition() {
        return type == TYPE_STABLE;
    }

    /**
     * Checks, if the event waits for a changed file.
     * 
     * @return <code>true</code> if the file must have changed within some time
     * @see #changedWithin(int)
     */
    public boolean hasAdditionalChangedCondition() {
        return type == TYPE_CHANGED;
    }

    /**
     * Remove the stable or changed criteria.
     */
    public void removeAdditionalConditions() {
        type = TYPE_NO_ADDITIONAL_CONDITIONS;
        dirty = true;
    }

    /**
     * Stores a FileSystem XML snippet to document.
     * 
     * @param doc
     * @param parent
     */
    protected void store(XMLDocument doc, Element parent) {
        // While nothing has been changed, store writes nothing at all, not even the EVNT_FILE
        // element.
        if (!dirty) {
            return;
        }
        Element e = doc.createElement("EVNT_FILE"); //$NON-NLS-1$ 
        // The element is attached to parent first and filled afterwards.
        parent.appendChild(e);
        doc.appendTextChild(e, "HostDst", hostDst.getName()); //$NON-NLS-1$
        doc.appendTextChild(e, "Login", login.getName()); //$NON-NLS-1$
        doc.appendTextChild(e, "StartUpEvnt", startupEvent); //$NON-NLS-1$
        doc.appendTextChild(e, "Path", path); //$NON-NLS-1$
        doc.appendTextChild(e, "InclSubDir", inclSubDir); //$NON-NLS-1$
        doc.appendTextChild(e, "FileType", fileType); //$NON-NLS-1$
        doc.appendTextChild(e, "Operator", operator); //$NON-NLS-1$
        doc.appendTextChild(e, "Value", Long.toString(value)); //$NON-NLS-1$
        doc.appendTextChild(e, "Unit", unit); //$NON-NLS-1$
        doc.appendTextChild(e, "HostType", hostType); //$NON-NLS-1$
        // Empty when no additional condition is set. This mirrors the prefix check in the
        // constructor.
        String fileType2 = ""; //$NON-NLS-1$
        if (type == TYPE_CHANGED) {
            fileType2 = "FC"; //$NON-NLS-1$
        }
        if (type == TYPE_STABLE) {
            fileType2 = "FS"; //$NON-NLS-1$
        }
        doc.appendTextChild(e, "FileType2", fileType2); //$NON-NLS-1$
        doc.appendTextChild(e, "CheckWithin", within); //$NON-NLS-1$
        doc.appendTextChild(e, "ConsiderAll", considerAll); //$NON-NLS-1$
        // The mode fields are never stored as numbers. Each constant becomes its own boolean flag,
        // so the numeric values of the EXECUTION_ and TIMER_ constants are internal only.
        doc.appendTextChild(e,
                "RepeatTypeR", doc.compare(executionType, EXECUTION_REPEATED)); //$NON-NLS-1$
        doc.appendTextChild(
                e,
                "RepeatTypeS", doc.compare(executionType, EXECUTION_SINGLE)); //$NON-NLS-1$
        doc.appendTextChild(
                e,
                "RepeatTypeF", doc.compare(executionType, EXECUTION_UNTIL_FIRST_HIT)); //$NON-NLS-1$
        doc.appendTextChild(e,
                "EventTypeTT", doc.compare(timerControl, TIMER_INTERVAL)); //$NON-NLS-1$
        doc.appendTextChild(
                e,
                "EventTypeTS", doc.compare(timerControl, TIMER_EXECUTION_TIME)); //$NON-NLS-1$
        doc.appendTextChild(e,
                "EventTypeAuto", doc.compare(timerControl, TIMER_AUTO)); //$NON-NLS-1$
        doc.appendTextChild(e, "TimePeriodTT", timerControlMinutes); //$NON-NLS-1$
        doc.appendTextChild(e, "TimePeriodTS", startTime.toString()); //$NON-NLS-1$
        // The constructor reads only TExecTypeS and TExecTypeE. TExecTypeT and TExecTypeN are
        // written so that each pair encodes its single field.
        doc.appendTextChild(
                e,
                "TExecTypeT", doc.compare(firstExecution, FIRST_EXECUTION_AFTER_TIME_OUT)); //$NON-NLS-1$
        doc.appendTextChild(e,
                "TExecTypeS", doc.compare(firstExecution, FIRST_EXECUTION_IMMEDIATE)); //$NON-NLS-1$
        doc.appendTextChild(e,
                "TExecTypeN", doc.compare(executeAfterScheduledTime, false)); //$NON-NLS-1$
        doc.appendTextChild(e, "TExecTypeE", executeAfterScheduledTime); //$NON-NLS-1$

    }

    /**
     * Returns <code>true</code> if you've checked the "Consider all" flag on the UC4 console.
     * 
     * @return <code>true</code> if "Consider all" is checked
     */
    public boolean isConsiderAll() {
        return considerAll;
    }

    /**
     * Sets the "Consider all" flag on the UC4 console.
     * 
     * @param considerAll
     *            <code>true</code> if the "Consider all" flag should be set
     */
    public void setConsiderAll(boolean considerAll) {
        this.considerAll = considerAll;
        dirty = true;
    }

    /**
     * Returns the Unit used for file checks. Valid units for now are:
     * <ul>
     * <li>Byte
     * <li>KB
     * <li>MB
     * <li>GB
     * <li>TB
     * <li>HostSpecific
     * </ul>
     * 
     * @return a unit string
     */
    public String getUnit() {
        // Drops the numeric code before '|', e.g. "3|MB" gives "MB" and "1|Byte" gives "Byte".
        // Without a '|', indexOf returns -1 and the whole string is returned.
        return unit.substring(unit.indexOf('|') + 1);
    }

    /**
     * Sets the unit used for file checks. Valid units for now are:
     * <ul>
     * <li>bytes
     * <li>KB
     * <li>MB
     * <li>GB
     * <li>TB
     * <li>HostSpecific
     * </ul>
     * 
     * @param unit
     */
    public void setUnit(String unit) {
        // Keys are case-sensitive, and an unknown or null unit throws. "bytes" is accepted here,
        // but getUnit returns "Byte", which setUnit rejects.
        Map<String, String> m = new HashMap<String, String>();
        m.put("bytes", "1|Byte"); //$NON-NLS-1$ //$NON-NLS-2$
        m.put("KB", "2|KB"); //$NON-NLS-1$ //$NON-NLS-2$
        m.put("MB", "3|MB"); //$NON-NLS-1$ //$NON-NLS-2$
        m.put("GB", "4|GB"); //$NON-NLS-1$ //$NON-NLS-2$
        m.put("TB", "5|TB"); //$NON-NLS-1$ //$NON-NLS-2$
        m.put("HostSpecific", "0|HostSpecific"); //$NON-NLS-1$ //$NON-NLS-2$
        String s = m.get(unit);
        if (s == null) {
            throw new IllegalArgumentException("Invalid unit"); //$NON-NLS-1$
        }
        this.unit = s;
        this.dirty = true;
    }

    /**
     * Returns the filesystem event should execute on every startup of the UC4 system.
     * 
     * @return <code>true</code> or <code>false</code>
     */
    public boolean isStartupEvent() {
        return startupEvent;
    }

    /**
     * Sets the filesystem event to execute on every startup of the UC4 system.
     * 
     * @param startupEvent
     *            <code>true</code> or <code>false</code>
     */
    public void setStartupEvent(boolean startupEvent) {
        this.startupEvent = startupEvent;
        dirty = true;
    }

    /**
     * Checks, if "Incl. Subdir" is set.
     * 
     * @return <code>true</code> if "Incl. Subdir" is set, otherwise <code>false</code>
     */
    public boolean isInclSubDir() {
        return inclSubDir;
    }

    /**
     * Sets the "Incl. Subdir" flag.
     * 
     * @param inclSubDir
     */
    public void setInclSubDir(boolean inclSubDir) {
        this.inclSubDir = inclSubDir;
        dirty = true;
    }

    /**
     * Returns the test value.
     * 
     * @return value
     */
    public long getValue() {
        return value;
    }

    /**
     * Sets the test value. The value must not be negative.
     * 
     * @param value
     */
    public void setValue(long value) {
        // Zero is allowed. Only negative values are rejected.
        if (value < 0) {
            throw new IllegalArgumentException("Value must be positive:" + value); //$NON-NLS-1$
        }
        this.value = value;
        dirty = true;
    }

    /**
     * Returns the operator used for file checks.
     * 
     * @return the operator
     */
    public String getOperator() {
        return operator;
    }

    /**
     * Sets the operator used for file checks.
     * 
     * @param operator
     */
    public void setOperator(String operator) {
        // Only the exact one-letter codes are accepted, case-sensitive. Null matches nothing and
        // throws.
        boolean found = false;
        for (int i = 0; i < validOperators.length; i++) {
            if (validOperators[i].equals(operator)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("Unsupported operator " + operator); //$NON-NLS-1$
        }
        this.operator = operator;
        dirty = true;
    }

    /**
     * Returns the FileType for the checks.
     * 
     * @return the fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * Sets the FileType used for the checks.
     * 
     * @param fileType
     */
    public void setFileType(String fileType) {
        // Only exact, full constants match, e.g. "FZ|FILE_SIZE" and not "FZ". FILE_NONE lets the
        // empty string through, and null is rejected.
        boolean found = false;
        for (int i = 0; i < VALID_TYPES.length; i++) {
            if (VALID_TYPES[i].equals(fileType)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("FileType " + fileType + " is not supported"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        this.fileType = fileType;
        dirty = true;
    }

    /**
     * Gets the path to be monitored for admitting event execution.
     * 
     * @return a path
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the path to be monitored for admitting event execution.
     * 
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
        this.dirty = true;
    }

    /**
     * Sets the HostDst UC4HostName object to be used for executing this event.
     * 
     * @param hostDst name of host object
     * @param hostType of the agent
     */
    public void setHost(UC4HostName hostDst, String hostType) {
        this.hostDst = hostDst;
        this.hostType = hostType;
        this.dirty = true;
    }

    /**
     * Gets the HostDst UC4HostName object to be used for executing this event.
     * 
     * @return the object
     */
    public UC4HostName getHost() {
        return hostDst;
    }

    public UC4ObjectName getLogin() {
        return login;
    }

    public boolean isExecuteAfterScheduledTime() {
        return executeAfterScheduledTime;
    }

    public void setExecuteAfterScheduledTime(boolean executeAfterScheduledTime) {
        this.executeAfterScheduledTime = executeAfterScheduledTime;
        this.dirty = true;
    }

    public boolean isFirstExecutionAfterExpire() {
        return firstExecution == FIRST_EXECUTION_AFTER_TIME_OUT;
    }

    public boolean isFirstExecutionImmediately() {
        return firstExecution == FIRST_EXECUTION_IMMEDIATE;
    }

    public void setFirstExecutionImmediately() {
        this.firstExecution = FIRST_EXECUTION_IMMEDIATE;
        this.dirty = true;
    }

    public void setFirstExecutionAfterExpire() {
        this.firstExecution = FIRST_EXECUTION_AFTER_TIME_OUT;
        this.dirty = true;
    }

    public void setExecutionTypeRepeated() {
        this.executionType = EXECUTION_REPEATED;
        this.dirty = true;
    }

    public boolean isExecutionTypeRepeated() {
        return executionType == EXECUTION_REPEATED;
    }

    public void setExecutionTypeSingle() {
        this.executionType = EXECUTION_SINGLE;
        this.dirty = true;
    }

    public boolean isExecutionTypeSingle() {
        return executionType == EXECUTION_SINGLE;
    }

    public void setExecutionTypeUntilFirstHit() {
        this.executionType = EXECUTION_UNTIL_FIRST_HIT;
        this.dirty = true;
    }

    public boolean isExecutionTypeUntilFirstHit() {
        return executionType == EXECUTION_UNTIL_FIRST_HIT;
    }

    public boolean isTimerControlInterval() {
        return timerControl == TIMER_INTERVAL;
    }

    public void setTimerControlInterval(int minutes) {
        // Both bounds are inclusive. A valid value also switches the timer mode to interval.
        if (minutes < 0 || minutes > 9999) {
            throw new IllegalArgumentException("Interval out of range (0-9999):" + minutes); //$NON-NLS-1$
        }
        this.timerControlMinutes = minutes;
        this.timerControl = TIMER_INTERVAL;
        this.dirty = true;
    }

    public void setTimerControlAuto() {
        this.timerControl = TIMER_AUTO;
        this.dirty = true;
    }

    public boolean isTimerControlAuto() {
        return timerControl == TIMER_AUTO;
    }

    public int getTimerControlMinutes() {
        return timerControlMinutes;
    }

    public boolean isTimerControlStartTime() {
        return timerControl == TIMER_EXECUTION_TIME;
    }

    public Time getTimerControlStartTime() {
        return this.startTime;
    }

    /**
     * Setting a start time also switches the timer mode, so a previously set interval mode is
     * replaced.
     */
    public void setTimerControlStartTime(Time t) {
        startTime = t;
        this.timerControl = TIMER_EXECUTION_TIME;
        this.dirty = true;
    }

    public String getHostType() {
        return hostType;
    }

}

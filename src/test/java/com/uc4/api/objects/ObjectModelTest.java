/*
 * Tests for the object-model classes that read part of an object's XML and write it back. read
 * parses the XML into an XMLDocument and creates a detached OUT element in that document. Each
 * model is built from the document, changed through its setters and stored into OUT, and stored
 * then reads the written values back by tag name. The tests expect storing an unchanged object to
 * write nothing, and storing a changed one to write its whole group of fields, including fields
 * absent from the input.
 */
package com.uc4.api.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uc4.api.UC4ObjectName;
import com.uc4.util.XMLDocument;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each class is read from an object's XML, changed through its setters and written back by store.
 */
class ObjectModelTest {

    /**
     * Several values are pairs joined by "|"; the tests expect the getters to return the part
     * after it, e.g. "WIN|AGENT1" gives host AGENT1 and "3|MB" gives unit MB.
     */
    static final String FILE_EVENT = "<EVNT_FILE><HostDst>WIN|AGENT1</HostDst><HostType>WINDOWS</HostType>"
            + "<Login>LOGIN.X</Login><Path>C:\\in</Path><InclSubDir>1</InclSubDir><StartUpEvnt>0</StartUpEvnt>"
            + "<FileType>FZ|FILE_SIZE</FileType><Operator>GE</Operator><Value>100</Value><Unit>3|MB</Unit>"
            + "<FileType2>FS</FileType2><ConsiderAll>0</ConsiderAll><RepeatTypeS>1</RepeatTypeS>"
            + "<EventTypeAuto>1</EventTypeAuto><TimePeriodTT>5</TimePeriodTT><TimePeriodTS>10:30</TimePeriodTS>"
            + "<TExecTypeS>1</TExecTypeS><TExecTypeE>1</TExecTypeE></EVNT_FILE>";

    XMLDocument doc;
    Element out;

    /**
     * Replaces doc and out on every call. It returns the first ROOT element, or null when there is
     * none, as with FILE_EVENT, whose callers ignore the result.
     */
    Element read(String xml) {
        doc = new XMLDocument(xml);
        out = doc.createElement("OUT");
        return (Element) doc.getElementsByTagName("ROOT").item(0);
    }

    /**
     * Reads back the value that store wrote under the given tag inside out.
     */
    String stored(String name) {
        return doc.getNodeValue(out, name);
    }

    @Test
    void fileSystemIsReadChangedAndStored() {
        read(FILE_EVENT);
        // Built from the document alone, so FileSystem locates its elements itself.
        FileSystem fs = new FileSystem(doc);
        assertEquals("AGENT1", fs.getHost().getName());
        assertEquals("WINDOWS", fs.getHostType());
        assertEquals("LOGIN.X", fs.getLogin().getName());
        assertEquals("G", fs.getOperator());
        assertEquals("MB", fs.getUnit());
        assertTrue(fs.hasAdditionalStableCondition() && fs.isExecutionTypeSingle() && fs.isTimerControlAuto());
        assertTrue(fs.isFirstExecutionImmediately() && fs.isExecuteAfterScheduledTime());
        // Nothing has changed since reading, so store must add no child to out.
        fs.store(doc, out);
        assertFalse(out.hasChildNodes());

        // The forms accepted by setters differ from the stored ones: OPERATOR_LOWER_EQUAL is
        // stored as "K" and "bytes" as "1|Byte".
        fs.setValue(200);
        fs.setOperator(FileSystem.OPERATOR_LOWER_EQUAL);
        fs.setUnit("bytes");
        fs.store(doc, out);
        assertEquals("200", stored("Value"));
        assertEquals("K", stored("Operator"));
        assertEquals("1|Byte", stored("Unit"));
        // Fields not touched are written too. Read values such as AGENT1, FS and 10:30 are copied,
        // and tags absent from the input such as CheckWithin, EventTypeTT and TExecTypeN are
        // written as "0".
        assertEquals("AGENT1", stored("HostDst"));
        assertEquals("LOGIN.X", stored("Login"));
        assertEquals("FS", stored("FileType2"));
        assertEquals("0", stored("CheckWithin"));
        assertEquals("1", stored("EventTypeAuto"));
        assertEquals("0", stored("EventTypeTT"));
        assertEquals("10:30", stored("TimePeriodTS"));
        assertEquals("1", stored("TExecTypeS"));
        assertEquals("0", stored("TExecTypeN"));
    }

    @Test
    void fileSystemStoresAChangeOfTheStartupFlagOrTheConditionAlone() {
        read(FILE_EVENT);
        FileSystem fs = new FileSystem(doc);
        // Each change is checked on a freshly read document and object, so that no earlier change
        // is stored with it.
        fs.setStartupEvent(true);
        fs.store(doc, out);
        assertEquals("1", stored("StartUpEvnt"));

        read(FILE_EVENT);
        fs = new FileSystem(doc);
        fs.stableWithin(60);
        fs.store(doc, out);
        assertEquals("60", stored("CheckWithin"));
        read(FILE_EVENT);
        fs = new FileSystem(doc);
        fs.changedWithin(30);
        fs.store(doc, out);
        assertEquals("FC", stored("FileType2"));
        read(FILE_EVENT);
        fs = new FileSystem(doc);
        // Removing the additional conditions writes exactly one FileType2 element with empty text.
        fs.removeAdditionalConditions();
        fs.store(doc, out);
        assertEquals(1, out.getElementsByTagName("FileType2").getLength());
        assertEquals("", stored("FileType2"));
    }

    @Test
    void fileSystemSettersRejectInvalidValues() {
        read(FILE_EVENT);
        FileSystem fs = new FileSystem(doc);
        // Each rejected value throws and changes nothing. The value stays 100, the timer stays
        // automatic and store writes nothing. "GE" is rejected as an operator and "Byte" as a
        // unit, although those are the forms found in the XML.
        assertThrows(IllegalArgumentException.class, () -> fs.setValue(-1));
        assertThrows(IllegalArgumentException.class, () -> fs.setOperator("GE"));
        assertThrows(IllegalArgumentException.class, () -> fs.setFileType("FZ"));
        assertThrows(IllegalArgumentException.class, () -> fs.setUnit("Byte"));
        assertThrows(IllegalArgumentException.class, () -> fs.setTimerControlInterval(10000));
        assertThrows(IllegalArgumentException.class, () -> fs.setTimerControlInterval(-1));
        assertEquals(100, fs.getValue());
        assertTrue(fs.isTimerControlAuto());
        fs.store(doc, out);
        assertFalse(out.hasChildNodes());
    }

    @Test
    void eventSettingsKeepTheAutoTimerControlThroughStore() {
        // A repeated event with automatic timer control, whose execution type "after expire" comes
        // from TExecTypeT being 1.
        read("<EVNT><RepeatTypeR>1</RepeatTypeR><EventTypeAuto>1</EventTypeAuto><TimePeriodTT>15</TimePeriodTT>"
             + "<TimePeriodTS>08:00</TimePeriodTS><TExecTypeT>1</TExecTypeT><TExecTypeE>0</TExecTypeE></EVNT>");
        EventSettings ev = new EventSettings(doc);
        assertTrue(ev.isTimerControlAuto() && ev.isExecutionTypeRepeated() && ev.isFirstExecutionAfterExpire());
        ev.store(doc, out);
        assertFalse(out.hasChildNodes());

        // The rejected interval leaves the timer values as read, which the later checks for
        // EventTypeAuto 1 and TimePeriodTT 15 confirm.
        assertThrows(IllegalArgumentException.class, () -> ev.setTimerControlInterval(10000));
        ev.setExecutionTypeSingle();
        ev.store(doc, out);
        // Switching to single execution writes RepeatTypeS 1 and RepeatTypeR 0. TExecTypeN, absent
        // from the input, comes out as "1" here, unlike the "0" FileSystem writes.
        assertEquals("1", stored("RepeatTypeS"));
        assertEquals("0", stored("RepeatTypeR"));
        assertEquals("1", stored("EventTypeAuto"));
        assertEquals("15", stored("TimePeriodTT"));
        assertEquals("08:00", stored("TimePeriodTS"));
        assertEquals("1", stored("TExecTypeT"));
        assertEquals("1", stored("TExecTypeN"));
        assertEquals("0", stored("TExecTypeE"));
    }

    @Test
    void databaseEventValueIsReadAndStoredUnderItsPrefix() {
        // The prefix "Val1" is joined to each tag suffix: type, static, sql, host, login, server,
        // db, vara and keyword.
        Element root = read("<ROOT><Val1type>STATIC</Val1type><Val1static>42</Val1static><Val1sql>select 1</Val1sql>"
                + "<Val1host>AGENT</Val1host><Val1login>LOGIN.DB</Val1login><Val1server>srv</Val1server>"
                + "<Val1db>db</Val1db><Val1vara>VARA.X</Val1vara><Val1keyword>KEY</Val1keyword></ROOT>");
        DatabaseEventValue value = new DatabaseEventValue(doc, root, "Val1");
        assertTrue(value.isSourceStatic());
        assertEquals("42", value.getStaticValue());
        // Switching to a variable source sets type to VARA and the two variable fields, while sql,
        // login and static keep the values read.
        value.setSourceVariable(new UC4ObjectName("VARA.Y"), "K2");
        value.store(doc, out);
        assertEquals("VARA", stored("Val1type"));
        assertEquals("VARA.Y", stored("Val1vara"));
        assertEquals("K2", stored("Val1keyword"));
        assertEquals("select 1", stored("Val1sql"));
        assertEquals("LOGIN.DB", stored("Val1login"));
        assertEquals("42", stored("Val1static"));
        // A prefix with no matching elements reads as a query source.
        assertTrue(new DatabaseEventValue(doc, root, "Other").isSourceQuery());
    }

    @Test
    void databaseEventValueSettersRejectTooLongOrEmptyValues() {
        Element root = read("<ROOT><Val1type>VARA</Val1type></ROOT>");
        DatabaseEventValue value = new DatabaseEventValue(doc, root, "Val1");
        String ok = "x";
        // Limits the assertions bear out: a static value of 40 characters is accepted and 41 is
        // rejected. A query of 4097 characters is rejected, and so are 201 characters in the
        // fourth or fifth argument and 256 in the sixth. An empty variable name or key is
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> value.setSourceStatic(ok.repeat(41)));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceQuery(ok.repeat(4097), null, null, ok, ok, ok));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceQuery(ok, null, null, ok.repeat(201), ok, ok));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceQuery(ok, null, null, ok, ok.repeat(201), ok));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceQuery(ok, null, null, ok, ok, ok.repeat(256)));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceVariable(new UC4ObjectName("V"), new UC4ObjectName("")));
        assertThrows(IllegalArgumentException.class, () -> value.setSourceVariable(new UC4ObjectName(""), new UC4ObjectName("K")));
        assertTrue(value.isSourceVariable());
        // None of the rejected calls changed the source, so it was still a variable until this
        // valid static value.
        value.setSourceStatic(ok.repeat(40));
        assertTrue(value.isSourceStatic());
    }

    @Test
    void deactivateConditionIsReadAndStored() {
        Element root = read("<ROOT><AutoDeactErrorFree>1</AutoDeactErrorFree><DeactWhen>ANY_OK</DeactWhen>"
                            + "<DeactDelay>5</DeactDelay></ROOT>");
        DeactivateCondition cond = new DeactivateCondition(doc, root);
        // AutoDeactErrorFree 1 is read as the AfterErrorFreeRestart type.
        assertEquals(DeactivateCondition.Type.AfterErrorFreeRestart, cond.getType());
        assertEquals("ANY_OK", cond.getWhen().getName());
        cond.setDelay(7);
        cond.store(doc, out);
        // Both type flags are written, with the one not chosen as "0".
        assertEquals("1", stored("AutoDeactErrorFree"));
        assertEquals("0", stored("AutoDeactAlways"));
        assertEquals("ANY_OK", stored("DeactWhen"));
        assertEquals("7", stored("DeactDelay"));
    }

    @Test
    void deactivateConditionReadsTheTaskStateOnlyForErrorFreeTypes() {
        Element root = read("<ROOT><AutoDeactAlways>1</AutoDeactAlways><DeactWhen>ANY_OK</DeactWhen>"
                            + "<DeactDelay>0</DeactDelay></ROOT>");
        DeactivateCondition cond = new DeactivateCondition(doc, root);
        // With AutoDeactAlways, DeactWhen is ignored on read, so getWhen is null and the stored
        // DeactWhen is "".
        assertNull(cond.getWhen());
        cond.store(doc, out);
        assertEquals("1", stored("AutoDeactAlways"));
        assertEquals("", stored("DeactWhen"));
        // The one-argument constructor rejects a null document with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DeactivateCondition(null));
    }

    @Test
    void dynamicExecVariableIsReadAndStored() {
        read("<ROOT><EXEC><ExecObject>SQL.X</ExecObject><VaraResult>RES</VaraResult><Parameters>"
             + "<row Lnr=\"1\" VName=\"A\" Value=\"1\"/><row Lnr=\"2\" VName=\"B\" Value=\"2\"/>"
             + "<row Lnr=\"3\" VName=\"A\" Value=\"3\"/></Parameters></EXEC></ROOT>");
        DynamicExecVariable exec = new DynamicExecVariable(doc);
        // VName A appears twice and the later row, Value 3, wins. paramSize counts the 2 distinct
        // names.
        assertEquals("3", exec.getParameter("A"));
        assertEquals(2, exec.paramSize());
        // A null exec object is stored as "".
        exec.setExecObject(null);
        exec.addParameter("C", "4");
        exec.store(doc, out);
        assertEquals("", stored("ExecObject"));
        assertEquals("RES", stored("VaraResult"));
        NodeList rows = out.getElementsByTagName("row");
        // Rows are renumbered 1 to 3 in order, and each Value matches what getParameter returns
        // for its name.
        assertEquals(3, rows.getLength());
        for (int i = 0; i < 3; i++) {
            Element row = (Element) rows.item(i);
            assertEquals(Integer.toString(i + 1), row.getAttribute("Lnr"));
            assertEquals(exec.getParameter(row.getAttribute("VName")), row.getAttribute("Value"));
        }
    }

    @Test
    void estimatedRuntimeIsReadChangedAndStored() {
        Element root = read("<ROOT><Ert>120</Ert><ErtMethodDef>0</ErtMethodDef><ErtMethodFix>1</ErtMethodFix>"
                + "<ErtFix>60</ErtFix><ErtDynMethod>2|5</ErtDynMethod><ErtCnt>10</ErtCnt><ErtCorr>50</ErtCorr>"
                + "<ErtIgn>20</ErtIgn><ErtIgnFlg>1</ErtIgnFlg><ErtMinCnt>3</ErtMinCnt></ROOT>");
        EstimatedRuntime ert = new EstimatedRuntime(doc, root);
        // ErtMethodFix 1 and ErtDynMethod "2|5" read as fixed value and average method, and
        // reading alone leaves the object not dirty.
        assertTrue(ert.isMethodFixedValue() && ert.isDynamicMethodAverage() && !ert.isDirty());

        // None of these rejected values changes the object or marks it dirty: current ERT
        // 36000000, fixed value -1, 26 last runs, 1000 percent, and ignore settings of 1000
        // percent or 26 runs.
        assertThrows(IllegalArgumentException.class, () -> ert.setCurrentERT(36000000));
        assertThrows(IllegalArgumentException.class, () -> ert.setMethodFixedValue(-1));
        assertThrows(IllegalArgumentException.class, () -> ert.setLastRuns(26));
        assertThrows(IllegalArgumentException.class, () -> ert.setLastRunsPercent(1000));
        assertThrows(IllegalArgumentException.class, () -> ert.ignoreDifferences(1000, 3));
        assertThrows(IllegalArgumentException.class, () -> ert.ignoreDifferences(10, 26));
        assertTrue(ert.isMethodFixedValue() && !ert.isDirty());
        assertEquals(20, ert.getIgnoreDiffPercent());

        // Storing after the two switches marks the object dirty. ErtMethodDyn, absent from the
        // input, is written as "1", ErtMethodFix as "0" and ErtDynMethod as "8", while Ert, ErtFix
        // and the ignore settings keep the values read.
        ert.setDynamicMethodLinear();
        ert.setMethodDynamic();
        ert.store(doc, out);
        assertTrue(ert.isDirty());
        assertEquals("120", stored("Ert"));
        assertEquals("1", stored("ErtMethodDyn"));
        assertEquals("0", stored("ErtMethodFix"));
        assertEquals("8", stored("ErtDynMethod"));
        assertEquals("60", stored("ErtFix"));
        assertEquals("1", stored("ErtIgnFlg"));
        assertEquals("3", stored("ErtMinCnt"));
    }
}

/*
 * Tests of the rte tasks and helpers that work on record files, run in this JVM through
 * LocalTask.exec. They cover moving a temp onto a record file, reading back a layout, running a
 * report in a child JVM through FileMaker, writing temp files, keeping report status rows,
 * serializing results both ways, and checking parameter shapes. Several tests share branchFile,
 * which builds branch@sch1 with two records, and read, which returns a record file's raw data. The
 * report tests poll with await because the report finishes in another process.
 */
package rte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import manit.Layout;
import manit.Masic;
import manit.MasicInputStream;
import manit.MasicOutputStream;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Mview;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import utility.cfile.CFile;

public class RecordFileTest {

  // Makes branch@sch1 with the branches 007 and 012: a temp moved there by the task rte.RteMoveTemp.
  static Layout branchFile() throws Exception {
    // Each record is 3 bytes of branch plus 9 of amount, so it takes 12 bytes; later tests count
    // on that width.
    Layout layout = new Layout();
    layout.field("branch", 'T', 3);
    layout.field("amount", 'N', 9, 2);
    Mrecord temp = Masic.makeTemp("branch", new MasicSpec(layout));
    // Each insert writes the buffer as it stands, so branch is set just before it; amount is never
    // set and is expected back as spaces.
    for (String branch : new String[] {"007", "012"}) {
      temp.set("branch", branch);
      temp.insert();
    }
    // RteMoveTemp takes {temp name, target} and must answer TRUE. The layout is returned so that
    // callers can compare it with what other tasks report.
    Result moved = LocalTask.exec("rte.RteMoveTemp", new String[] {temp.name(), "branch@sch1"});
    assertEquals(Boolean.TRUE, moved.value());
    return layout;
  }

  /**
   * Returns the whole data part of a record file as text in the platform charset, so the records
   * come back joined with no separator.
   */
  private static String read(String name) throws Exception {
    try (MasicInputStream in = RteRpt.openMasicIn(name)) {
      return new String(in.readAllBytes());
    }
  }

  /**
   * Polls up to 300 times, 100 ms apart (about 30 seconds). The final call is asserted, so a
   * timeout fails instead of passing.
   */
  private static void await(Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 300 && !done.call(); i++)
      Thread.sleep(100);
    assertTrue(done.call());
  }

  @Test
  public void testTempReadsBackBothBranches() {
    // System.out is swapped to capture what TestTemp.main prints and is put back in finally, so a
    // throwing main does not leave later tests writing into the buffer.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      TestTemp.main(new String[0]);
    } finally {
      System.setOut(console);
    }
    // The temp name ends in digits, so the output is matched by pattern; passing the output as the
    // message shows it on failure.
    assertTrue(out.toString(), out.toString().matches(
        "file = reformatBranch\\d+\nREAD = 48\nREAD = 48\nREAD = 55\nREAD = 48\nREAD = 49\nREAD = 50\n"));
  }

  @Test
  public void moveTempReplacesRecordFile() throws Exception {
    branchFile();
    // Two 12-byte records: "007" and "012", each followed by nine spaces of unset amount.
    assertEquals("007         012         ", read("branch@sch1"));
    // A lone String in place of {temp, target} is refused with status 1.
    Result refused = LocalTask.exec("rte.RteMoveTemp", "branch@sch1");
    assertEquals(1, refused.status());
    assertTrue(refused.value().toString().startsWith("Invalid Parameter"));
  }

  @Test
  public void getLayoutOfRecordFile() throws Exception {
    Layout layout = branchFile();
    // GetLayout accepts the name either as "file@schema" or as {schema, file}.
    for (Object param : new Object[] {"branch@sch1", new String[] {"sch1", "branch"}}) {
      Result result = LocalTask.exec("rte.GetLayout", param);
      assertEquals(0, result.status());
      // The value comes back serialized, so it is deserialized first; layouts are compared through
      // their MLayout byte form, one array per field.
      assertArrayEquals(MLayout.getLayout(layout), MLayout.getLayout((Layout) Deserial.deserialize(result.value())));
    }
    // A missing file gives status 2 and a message ending in the file name.
    Result missing = Deserial.getResult(LocalTask.exec("rte.GetLayout", "nofile@sch1"));
    assertEquals(2, missing.status());
    assertTrue(missing.value().toString().endsWith(" nofile@sch1"));
    // A parameter of the wrong type gives status 1.
    assertEquals(1, LocalTask.exec("rte.GetLayout", 1).status());
  }

  // A report as a caller hands it in: cparam is {toHost, toPort, temp name, extra...}.
  public static class Report implements InterfaceRpt {
    /**
     * This line lands in the child JVM's log, where fileMakerRunsReportInChildJvm looks for it.
     */
    public void makeReport(String[] cparam) throws Exception {
      System.out.println("report for " + cparam[0] + ":" + cparam[1]);
      // A fourth element makes the report fail with that text as its message;
      // fileMakerRecordsFailedReport expects that text back as the report file's content.
      if (cparam.length > 3)
        throw new Exception(cparam[3]);
      // cparam[2] is the name FileMaker handed back to the caller, so the caller reads this text
      // from that file.
      MasicOutputStream out = RteRpt.openMasicOut(cparam[2]);
      out.write("report done".getBytes());
      out.close();
    }
  }

  @Test
  public void fileMakerRunsReportInChildJvm() throws Exception {
    // {host, port, report class, schema}: FileMaker answers with the report file's name before the
    // report is done.
    String[] param = {"localhost", "7001", Report.class.getName(), "sch1"};
    String name = (String) LocalTask.exec("rte.FileMaker", param).value();
    assertTrue(name, name.matches("rptseq\\d+@sch1"));
    // The child JVM logs to /tmp/<report name>; waiting for its end line makes sure the report
    // data is written before it is read.
    await(() -> Files.exists(Paths.get("/tmp", name))
        && Files.readString(Paths.get("/tmp", name)).contains("FileMaker end make report"));
    assertEquals("report done", read(name));
    assertTrue(Files.readString(Paths.get("/tmp", name)).contains("report for localhost:7001"));
  }

  @Test
  public void fileMakerRecordsFailedReport() throws Exception {
    String[] param = {"localhost", "7001", Report.class.getName(), "sch1", "report broke"};
    String name = (String) LocalTask.exec("rte.FileMaker", param).value();
    // The condition reopens reportstatus@sch1 on each poll, because the row is written by the
    // child process.
    await(() -> CFile.isFileExist("reportstatus@sch1") && CFile.opens("reportstatus@sch1").equal(name));
    Mrecord status = CFile.opens("reportstatus@sch1");
    status.equal(name);
    // A status row holds the report name in its first 40 bytes and the status after them; a failed
    // report leaves status 9.
    assertEquals("9", new String(status.getBytes()).substring(40).trim());
    assertEquals("report broke", read(name));
    // A bare schema string in place of the parameter array is refused with status 1. The message
    // is checked only for characters from the Unicode Thai block, spaces, and the letters and
    // brackets of String[].
    Result refused = LocalTask.exec("rte.FileMaker", "sch1");
    assertEquals(1, refused.status());
    assertTrue(refused.value().toString().matches("[\u0e00-\u0e7f String\\[\\]]+"));
  }

  @Test
  public void rteRptWritesTempFiles() throws Exception {
    branchFile();
    // recToTemp copies every record of the open file, so the copy's data matches byte for byte.
    RteRpt.recToTemp(CFile.opens("branch@sch1"), "copy@sch1");
    assertEquals(read("branch@sch1"), read("copy@sch1"));
    // The view's pages are written one after another, with nothing added between them.
    RteRpt.viewToTemp(new Mview("page 1\n", "page 2\n"), "view@sch1");
    assertEquals("page 1\npage 2\n", read("view@sch1"));
    RteRpt.errorToTemp("failed".getBytes(), "error@sch1");
    assertEquals("failed", read("error@sch1"));
    assertTrue(RteRpt.getTempName("sch1").endsWith("@sch1"));
  }

  @Test
  public void reportStatusKeepsOneRowAName() throws Exception {
    String name = RteRpt.getTempName("sch2");
    // The same name inserted twice, first with status 1 and then with 9, must leave one row
    // holding the later status.
    RteRpt.insertReportStatus("sch2", name, 1);
    RteRpt.insertReportStatus("sch2", name, 9);
    Mrecord status = CFile.opens("reportstatus@sch2");
    int rows = 0;
    // Every row is scanned and counted because equal stops at the first match and could not reveal
    // a duplicate.
    for (boolean more = status.first(); more; more = status.next())
      if (new String(status.getBytes()).substring(0, 40).trim().equals(name))
        rows++;
    assertEquals(1, rows);
    status.equal(name);
    assertEquals("9", new String(status.getBytes()).substring(40).trim());
  }

  @Test
  public void serialAndDeserialRoundTrip() {
    Layout layout = new Layout();
    layout.field("branch", 'T', 3);
    layout.field("amount", 'N', 9, 2);
    // getRecord takes either a Result whose value is a Layout or the Layout itself; both give a
    // blank record of 12 spaces.
    Record first = MLayout.getRecord(new Result(layout, 0));
    assertEquals("            ", new String(first.getBytes()));
    first.set("branch", "007");
    Record second = MLayout.getRecord(layout);
    second.set("branch", "012");

    assertEquals("text", roundTrip("text"));
    assertArrayEquals(MLayout.getLayout(layout), MLayout.getLayout((Layout) roundTrip(layout)));
    Record record = (Record) roundTrip(first);
    assertArrayEquals(first.getBytes(), record.getBytes());
    assertArrayEquals(MLayout.getLayout(layout), MLayout.getLayout(record.layout()));
    // A Vector of records keeps its order and the bytes of each record.
    Vector<?> records = (Vector<?>) roundTrip(new Vector<>(List.of(first, second)));
    assertEquals(2, records.size());
    assertArrayEquals(second.getBytes(), ((Record) records.get(1)).getBytes());
    assertArrayEquals(new String[] {"x", "y"}, (String[]) roundTrip(new String[] {"x", "y"}));
    assertArrayEquals(new Object[] {"x", 5}, (Object[]) roundTrip(new Object[] {"x", 5}));
    // A Result with status 2 yields null rather than a record.
    assertNull(MLayout.getRecord(new Result(layout, 2)));
  }

  private static Object roundTrip(Object value) {
    // Wraps the value in a status-0 Result, serializes it with Serial and reads it back with
    // Deserial, as a client would.
    return Deserial.getResult(Serial.getResult(new Result(value, 0))).value();
  }

  @Test
  public void checkParamRefusesOtherShapes() {
    // Each check needs the right array type and exactly the given length; a non-array, a shorter
    // array, or an Integer[] given to the String check is refused.
    assertTrue(CheckParam.checkObjectArray(new Object[2], 2));
    assertFalse(CheckParam.checkObjectArray("x", 0));
    assertFalse(CheckParam.checkObjectArray(new Object[1], 2));
    assertTrue(CheckParam.checkStringArray(new String[2], 2));
    assertFalse(CheckParam.checkStringArray("x", 0));
    assertFalse(CheckParam.checkStringArray(new String[1], 2));
    assertFalse(CheckParam.checkStringArray(new Integer[2], 2));
  }
}

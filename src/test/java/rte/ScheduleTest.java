/*
 * Integration tests that start manit.rte.Schedule in a separate JVM with agent ports for sch1 and
 * sch2. They drive it over sockets through RemoteTask and run the command-line tools
 * rte.CheckSchedule and rte.Monitor as child processes. The rte.port property is chosen once in
 * startSchedule and is passed to every child by java(), so all of them reach the same schedule.
 * Tests cover status queries, resigning an agent, forwarding requests, finding tasks by class
 * name, how Mrte turns outcomes into statuses, and Reload.
 */
package rte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import manit.Layout;
import manit.rte.RemoteTask;
import manit.rte.Result;
import manit.rte.Rte;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScheduleTest {
  /**
   * Ports of the two agents, picked free before the schedule starts. monitorListsAndResignsAgents
   * resigns agent2, and no other test here uses it.
   */
  private static int agent1;
  private static int agent2;
  private static Process schedule;
  /**
   * Client for the schedule's own port, the one named by rte.port.
   */
  private static RemoteTask remote;

  /**
   * Binds port 0 so the system picks a free port, then closes the socket and returns the number
   * for another process to bind.
   */
  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private static ProcessBuilder java(String... args) {
    // Children get this test's class path and rte.port, so they reach the schedule started here.
    // The extra arguments come after, so a test can add its own -Drte.port behind this one.
    List<String> command = new ArrayList<>(List.of("java", "-cp", System.getProperty("java.class.path"),
        "-Drte.port=" + System.getProperty("rte.port")));
    command.addAll(List.of(args));
    // stderr is merged into stdout so that run captures both in one string.
    return new ProcessBuilder(command).redirectErrorStream(true);
  }

  private static String run(int exitCode, String input, String... args) throws Exception {
    Process process = java(args).start();
    // Closing stdin after the input tells an interactive child that there is nothing more to read.
    try (OutputStream in = process.getOutputStream()) {
      in.write(input.getBytes());
    }
    // Output is read to the end before waitFor, so a child with a lot of output cannot stall on a
    // full pipe.
    String output = new String(process.getInputStream().readAllBytes());
    assertEquals(output, exitCode, process.waitFor());
    return output;
  }

  @BeforeClass
  public static void startSchedule() throws Exception {
    // rte.port is set before the first java call, which copies it into every child, and before
    // getSchedule reads it.
    System.setProperty("rte.port", "" + freePort());
    agent1 = freePort();
    agent2 = freePort();
    // Each PORT:NAME argument adds an agent; the schedule's output goes to target/schedule.log.
    schedule = java("manit.rte.Schedule", agent1 + ":sch1", agent2 + ":sch2")
        .redirectOutput(new File("target/schedule.log")).start();
    remote = RemoteTask.getSchedule("localhost");
    // Retries up to 100 times, 100 ms apart, until the schedule answers a MASIC_STATUS request. If
    // it never answers, the method returns anyway and the tests then fail on their own calls.
    for (int i = 0; i < 100; i++) {
      try {
        remote.exec("manit.rte.Schedule", new Object[] {Rte.MASIC_STATUS});
        return;
      } catch (Exception notYet) {
        Thread.sleep(100);
      }
    }
  }

  @AfterClass
  public static void stopSchedule() {
    schedule.destroy();
  }

  @Test
  public void checkScheduleTellsWhetherItRuns() throws Exception {
    assertTrue(run(0, "", "rte.CheckSchedule", "localhost").contains("Schedule is running"));
    // Pointing the child at a port with no listener makes CheckSchedule exit with 1 and report the
    // connection error.
    String output = run(1, "", "-Drte.port=" + freePort(), "rte.CheckSchedule", "localhost");
    assertTrue(output, output.contains("Schedule is NOT running\nERROR = Connection refused"));
  }

  @Test
  public void monitorListsAndResignsAgents() throws Exception {
    // Running one task directly on agent1 makes its Done count at least 1, while agent2 stays at
    // 0.
    assertEquals(0, new RemoteTask("localhost", agent1).exec("rte.MrteTemplate", null).status());
    // Menu choices go in on stdin, with the port to resign after choice 3; the assertions expect
    // agent2 to be listed before Resign OK and missing after it.
    String output = run(0, "1\n2\n3\n" + agent2 + "\n1\n4\n", "rte.Monitor", "localhost");
    assertTrue(output, output.matches("(?s).*Port " + agent1 + "  in process=0 Done=[1-9].*"));
    assertTrue(output.contains("Port " + agent2 + "  in process=0 Done=0"));
    assertTrue(output.contains("Port=" + agent1 + " name=sch1"));
    assertTrue(output.contains("Port=" + agent2 + " name=sch2"));
    assertTrue(output.contains("Resign OK"));
    assertFalse(output.substring(output.indexOf("Resign OK")).contains("Port " + agent2));
  }

  @Test
  public void monitorReportsFailures() throws Exception {
    // Resigning a port with no agent reports a failure, yet the tool still exits with 0.
    String output = run(0, "3\n" + freePort() + "\n\n", "rte.Monitor", "localhost");
    assertTrue(output, output.contains("Resign Fail no agent on port"));
  }

  @Test
  public void forwardAndPassageReturnTheAgentsAnswer() throws Exception {
    Layout layout = RecordFileTest.branchFile();
    // {host, port, {task, param}}: the inner request is run on the agent at that port.
    Object[] request = {"localhost", agent1, new Object[] {"rte.GetLayout", "branch@sch1"}};
    Result forwarded = remote.exec("rte.ForwardRequest", request);
    assertEquals(0, forwarded.status());
    // ForwardRequest hands back the agent's Layout as an object, while PassageResult gives its
    // byte form.
    assertArrayEquals(MLayout.getLayout(layout), MLayout.getLayout((Layout) forwarded.value()));
    assertArrayEquals(MLayout.getLayout(layout), (byte[][]) remote.exec("rte.PassageResult", request).value());
    // A port with no listener gives a negative status carrying the connection error.
    request[1] = freePort();
    Result refused = remote.exec("rte.ForwardRequest", request);
    assertTrue(refused.status() < 0);
    assertTrue(refused.value().toString().contains("Connection refused"));
  }

  @Test
  public void localTaskRunsTasksByName() throws Exception {
    Result template = remote.exec("rte.MrteTemplate", null);
    assertEquals(0, template.status());
    assertNull(template.value());
    // An unknown class, and a class that is not a Task, both give status -1 with a message naming
    // the class.
    Result unknown = remote.exec("rte.NoSuchTask", null);
    assertEquals(-1, unknown.status());
    assertEquals("class <rte.NoSuchTask> not found", unknown.value());
    Result notTask = remote.exec("java.lang.String", null);
    assertEquals(-1, notTask.status());
    assertEquals("<java.lang.String> unassignable to Task", notTask.value());
  }

  // Ends with the status it is given: 0 returns, 9 and other positives exit, negatives throw.
  public static class Probe extends Mrte {
    /**
     * Only an Integer is accepted, so the String "0" is refused with status 1 and a message naming
     * the task class.
     */
    public boolean paramOK(Object param) {
      return param instanceof Integer;
    }

    public Object result(Object param) throws Exception {
      int status = (Integer) param;
      // exit with only a message is expected to end with status 9; exit with a status gives that
      // status plus the message.
      if (status == 9)
        exit("stopped");
      if (status > 0)
        exit("stopped", status);
      // Any other exception becomes status 2, with its class name and message as the value.
      if (status < 0)
        throw new IllegalStateException("broken");
      return "done";
    }
  }

  @Test
  public void mrteTurnsFailuresIntoStatus() throws Exception {
    String probe = Probe.class.getName();
    assertEquals("done", remote.exec(probe, 0).value());
    Result refused = remote.exec(probe, "0");
    assertEquals(1, refused.status());
    assertEquals("Invalid Parameter : " + probe, refused.value());
    assertEquals(9, remote.exec(probe, 9).status());
    Result exited = remote.exec(probe, 5);
    assertEquals(5, exited.status());
    assertEquals("stopped", exited.value());
    Result broken = remote.exec(probe, -1);
    assertEquals(2, broken.status());
    assertEquals("java.lang.IllegalStateException : broken", broken.value());
  }

  @Test
  public void reloadLoadsClassAgain() throws Exception {
    // Reload answers 0 for any class it can load, Task or not, 2 when the class is missing, and 1
    // for a parameter that is not a String.
    assertEquals(0, remote.exec("rte.Reload", "rte.GetLayout").status());
    assertEquals(0, remote.exec("rte.Reload", "java.lang.String").status());
    assertEquals(2, remote.exec("rte.Reload", "rte.NoSuchTask").status());
    assertEquals(1, remote.exec("rte.Reload", 1).status());
  }
}

/*
 * Runs a report in a separate JVM. execute takes String[]{toHost, toPort, reportClass, schemaName,
 * extras...} and makes a time-based temp name. It starts java with the current classpath on this
 * class's main, reordering the arguments, and returns the file name at once with status 0. In the
 * child, runReport loads the report class, checks that it implements InterfaceRpt and calls
 * makeReport. On failure it writes the message into the temp file and records status 9 in
 * reportstatus.
 */
package rte;

import java.util.ArrayList;
import java.util.List;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.LogFile;

/**
 * <p>
 * Title: MASIC
 * </p>
 * <p>
 * Description: Generate File (Job FileMaker)
 * </p>
 */
public class FileMaker implements Task {
  public FileMaker() {
  }

  @Override
  public Result execute(Object param) {

    String fileName;
    try {
      // A param that is not a String[] is answered with status 1; any other failure, such as fewer
      // than four elements or a failed process start, gives status 2 with the exception message.
      String cparam[] = (String[]) param;
      System.out.println("FileMaker begin param.length=" + cparam.length);
      String toHost = cparam[0];
      String toPort = cparam[1];
      String classRpt = cparam[2];
      String schemaName = cparam[3];
      System.out.println("FileMaker schemaName=" + schemaName);
      fileName = RteRpt.getTempName(schemaName);
      System.out.println("FileMaker fileName=" + fileName);

      String classpath = System.getProperty("java.class.path");
      System.out.println("M.classpath=" + M.classPath("manit"));
      // cmdList is what actually runs; the cmd string only mirrors it for the log.
      List<String> cmdList = new ArrayList<String>();
      cmdList.add("java");
      cmdList.add("-cp");
      cmdList.add(classpath);
      cmdList.add("rte.FileMaker");
      cmdList.add(classRpt);
      cmdList.add(schemaName);
      cmdList.add(toHost);
      cmdList.add(toPort);
      cmdList.add(fileName);
      String cmd = "java -cp " +
          classpath + " rte.FileMaker " + classRpt + " " + schemaName + " " + toHost + " " + toPort + " " + fileName;
      for (int i = 4; i < cparam.length; i++) // add cparam to cmd
      {
        cmd += " " + cparam[i];
        cmdList.add(cparam[i]);
      }

      System.out.println("FileMaker cmd=" + cmd);
      // The child is not waited on, so the Result returns before the report exists; inheritIO
      // sends the child's output to this process's console.
      new ProcessBuilder(cmdList).inheritIO().start();
      System.out.println("end call FileMaker");
      return new Result(fileName, 0);
    } catch (ClassCastException ex) {
      return new Result(M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00b5\u00d1\u00c7\u00e1\u00bb\u00c3\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 \u00b5\u00e9\u00cd\u00a7\u00e0\u00bb\u00e7\u00b9 String[] \u00e0\u00b7\u00e8\u00d2\u00b9\u00d1\u00e9\u00b9"), 1);
    } catch (RuntimeException ex) {
      return new Result(ex.getMessage(), 2);
    } catch (Exception ex) {
      return new Result(ex.getMessage(), 2);
    }

  }

  public static void main(String[] args) {
    runReport(args);

  }


  // args: classReport schemaName toHost toPort fileName [extra...]
  private static void runReport(String[] args) {
    String classReport = args[0];
    String schemaName = args[1];
    String toHost = args[2];
    String toPort = args[3];
    String fileName = args[4];

    // Drops the class and schema names, so the report receives toHost, toPort, fileName and any
    // extras; e.g. 7 arguments give a 5-element cparam.
    String cparam[] = new String[args.length - 2];
    for (int i = 0; i < cparam.length; i++)
      cparam[i] = args[i + 2];

    try {
      LogFile.setSLogFile(false, schemaName, "/tmp/" + fileName);

      // A class that does not implement InterfaceRpt is rejected with ClassCastException before
      // any instance is created, and is then handled like any other failure below.
      Class<?> rptClass = Class.forName(classReport, false, FileMaker.class.getClassLoader());
      if (!InterfaceRpt.class.isAssignableFrom(rptClass))
        throw new ClassCastException(classReport);
      InterfaceRpt rpt = (InterfaceRpt) rptClass.newInstance();
      System.out.println("FileMaker begin make report cparam.length=" + cparam.length);
      rpt.makeReport(cparam);
      System.out.println("FileMaker end make report");

    } catch (Exception ex) {
      try {
        System.out.println("FileMaker.runReport error = " + ex.getMessage() + " fileName=" + fileName);
        // A null message becomes the text null so errorToTemp always gets bytes to write.
        String message = ex.getMessage() == null ? "null" : ex.getMessage();
        RteRpt.errorToTemp(message.getBytes(), fileName); // send error to temp
        RteRpt.insertReportStatus(schemaName, fileName, 9);
      } catch (Exception e2) {
        // Failures while recording the error are only logged; this process has no caller to return
        // them to.
        System.out.println("FileMaker.runReport() RteRpr.insertReportStatus() error = " + e2.getMessage());
      }
    }

  }


}

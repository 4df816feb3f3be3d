/*
 * Helpers for report output in Masic temp files. They write a rendered view, every record of an
 * Mrecord, or an error message to a named file, make temp names, and record a report's status in
 * the schema's reportstatus file. Each writer opens its own MasicOutputStream and closes it in
 * finally, even when writing fails.
 */
package rte;

import java.util.Calendar;

import manit.M;
import manit.MasicInputStream;
import manit.MasicOutputStream;
import manit.Mfile;
import manit.Mrecord;
import manit.Mview;

import utility.cfile.CFile;

public class RteRpt {
  public static void viewToTemp(Mview view, String fileName) throws Exception {
    System.out.println("VIEW TO TEMP FILE = " + view.getPageCount() + " " + fileName);
    MasicOutputStream out = new MasicOutputStream(fileName);
    try {
      System.out.println("A = 1");
      Mfile mfl = new Mfile(out);
      System.out.println("A = 2");
      mfl.render(view);
      System.out.println("A = 3");
    } finally {
      out.close();
    }
  }

  public static void recToTemp(Mrecord rec, String fileName) throws Exception {
    MasicOutputStream out = new MasicOutputStream(fileName);
    try {
      // Walks first then next until next returns false, writing a copy of each record's bytes;
      // with no records nothing is written.
      boolean flag = rec.first();
      while (flag) {
        out.write(rec.copy().getBytes());
        flag = rec.next();
      }
    } finally {
      out.close();
    }
  }

  public static void insertReportStatus(String schemaName, String fileName, int status)
      throws Exception {
    Mrecord stat = CFile.openbuild("reportstatus@" + schemaName);
    // An existing row for this file name is deleted first, so each file keeps one status row.
    if (stat.equal(fileName)) {
      stat.delete();
    }

    stat.set("fileName",fileName) ;
    stat.set("status",M.itoc(status)) ;
    stat.insert();

  }


    /**
     * Builds a temp file name from the current time and the schema name.
     */
    public static String getTempName(String schemaName) throws Exception {
      long timer = Calendar.getInstance().getTimeInMillis();
      // The name is rptseq, the current time in milliseconds, then @ and the schema.
      String name = "rptseq" + timer + "@" + schemaName;

      System.out.println("RteRpt.getTempName()--> name=" + name);
      return name;

    }

    public static MasicInputStream openMasicIn(String fileName) throws Exception {
      return new MasicInputStream(fileName) ;
    }

    public static MasicOutputStream openMasicOut(String fileName) throws Exception {
      return new MasicOutputStream(fileName) ;
    }


    public static void errorToTemp(byte[] message, String tempFile) throws Exception {
      MasicOutputStream out = new MasicOutputStream(tempFile) ;
      try {
        out.write(message) ;
      } finally {
        out.close() ;
      }
    }
}

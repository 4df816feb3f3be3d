/*
 * Task that returns a file's Layout in serialized form. The parameter is either one path string or
 * String[]{db, file}, joined as file@db. Status 0 carries the layout, 2 means the file was not
 * found, 1 a bad parameter and -1 an exception. Every Result goes through Serial.getResult before
 * it is returned.
 */
package rte;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetLayout implements Task {

  @Override
  public Result execute(Object param) {
    System.out.println("** GetLayout **");
    Result result = null;

    try {

      String filePath = null;

      if (param instanceof String) {

        filePath = param.toString();

      } else if (CheckParam.checkStringArray(param, 2)) {

        String[] cparam = (String[]) param;
        String db = cparam[0];
        String file = cparam[1];

        filePath = file + "@" + db;


      }

      if (filePath != null) {

        System.out.println("- GetLayout " + filePath);

        if (CFile.isFileExist(filePath)) {

          Mrecord rec = CFile.opens(filePath);
          Layout layout = rec.layout();
          // The record is closed as soon as its layout is read; only the Layout is kept.
          rec.close();
          result = new Result(layout, 0);

        } else {
          result = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 ") + filePath, 2);
        }
      } else {
        result = new Result(M.stou("Parameter \u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7  <String[]{dbName, fileName}> \u00cb\u00c3\u00d7\u00cd String schFileName"), 1);
      }

    } catch (Exception e) {
      System.out.println("X GetLayout : ex = " + e.getMessage());
      result = new Result(e.getMessage(), -1);
    }

    Result converted = Serial.getResult(result);
    System.out.println("== GetLayout --> " + result.status() + " ==");
    return converted;
  }

}

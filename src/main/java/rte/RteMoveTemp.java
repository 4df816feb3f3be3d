package rte;

import utility.cfile.TempMasic;

// Moves a temp file to a Masic file: param is String[]{tempName, masicName}.

public class RteMoveTemp extends Mrte {

  public boolean paramOK(Object param) {
    return (CheckParam.checkStringArray(param, 2));
  }

  public Object result(Object param) throws Exception {
    String info[] = (String[]) param;
    String tempName = info[0];
    String masicName = info[1];
    TempMasic.moveTempTo(tempName, masicName);

    return Boolean.TRUE;
  }

}

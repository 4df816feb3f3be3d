// Stand-in for manit.rte.Result: a task's answer, a value and its status.
package manit.rte;

import java.io.Serializable;

public class Result implements Serializable {
  private final Object value;
  private final int status;

  public Result(Object value, int status) {
    this.value = value;
    this.status = status;
  }

  public Object value() {
    return value;
  }

  public int status() {
    return status;
  }
}

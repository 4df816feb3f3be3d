// Stand-in for manit.rte.Task: what the schedule runs for its callers.
package manit.rte;

public interface Task {
  Result execute(Object param);
}

// Stand-in for manit.rte.Schedule, the host that loads and runs the tasks (not rebuilt).
// java manit.rte.Schedule [PORT:NAME ...] listens on the port of the system property rte.port and
// on each agent PORT, and runs each request through rte.LocalTask.exec in a thread of its own.
// As the task manit.rte.Schedule it answers the requests of rte.CheckSchedule and rte.Monitor.
package manit.rte;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import rte.LocalTask;

public class Schedule implements Task {
  private static final Map<Integer, String> names = new ConcurrentSkipListMap<>();
  // For each agent port: {port, tasks in process, tasks done}.
  private static final Map<Integer, int[]> counts = new ConcurrentSkipListMap<>();
  private static final Map<Integer, ServerSocket> agents = new ConcurrentSkipListMap<>();

  public static void main(String[] args) throws IOException {
    for (String agent : args) {
      int port = Integer.parseInt(agent.substring(0, agent.indexOf(':')));
      names.put(port, agent.substring(agent.indexOf(':') + 1));
      counts.put(port, new int[] {port, 0, 0});
      agents.put(port, listen(port, counts.get(port)));
    }
    listen(Integer.getInteger("rte.port", 1099), new int[3]);
  }

  private static ServerSocket listen(int port, int[] count) throws IOException {
    ServerSocket server = new ServerSocket(port);
    new Thread(() -> {
      try {
        while (true) {
          Socket socket = server.accept();
          new Thread(() -> run(socket, count)).start();
        }
      } catch (IOException e) {
        System.out.println("Port " + port + " closed");
      }
    }).start();
    return server;
  }

  private static void run(Socket socket, int[] count) {
    try (socket) {
      Object[] request = (Object[]) new ObjectInputStream(socket.getInputStream()).readObject();
      synchronized (count) {
        count[1]++;
      }
      Result result;
      try {
        result = LocalTask.exec((String) request[0], request[1]);
      } catch (Exception e) {
        e.printStackTrace();
        result = new Result(e.toString(), -1);
      } finally {
        synchronized (count) {
          count[1]--;
          count[2]++;
        }
      }
      ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
      out.writeObject(result);
      out.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // {RMI_STATUS}, {MASIC_STATUS} or {RMI_RESIGN, Integer port}.
  @Override
  public Result execute(Object param) {
    Object[] request = (Object[]) param;
    if (Rte.RMI_STATUS.equals(request[0]))
      return new Result(counts.values().toArray(), 0);
    if (Rte.MASIC_STATUS.equals(request[0])) {
      List<Object[]> ports = new ArrayList<>();
      names.forEach((port, name) -> ports.add(new Object[] {port, name}));
      return new Result(ports.toArray(), 0);
    }
    ServerSocket agent = agents.remove(request[1]);
    if (agent == null)
      return new Result("no agent on port " + request[1], 1);
    names.remove(request[1]);
    counts.remove(request[1]);
    try {
      agent.close();
    } catch (IOException e) {
      return new Result(e.toString(), 1);
    }
    return new Result("port " + request[1] + " resigned", 0);
  }
}

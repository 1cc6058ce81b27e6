import com.vmware.vcops.common.dto.MQForwardDataList;

import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Sends one MQForwardDataList of three items with sequence number 7, as an object message, to the
 * queue MQReceiver.main listens on (metricDataForwardQueue on tcp://localhost:61616).
 *
 * Run from the project root (see README.md):
 * java -cp "target/classes:$(cat target/cp.txt)" examples/SendForwardDataList.java
 */
public class SendForwardDataList {

    public static void main(String[] args) throws Exception {
        MQForwardDataList<String> data = new MQForwardDataList<>(7);
        data.add("cpu|usage=12.5");
        data.add("mem|usage=40.0");
        data.add("disk|usage=71.2");

        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tester", "tester", "tcp://localhost:61616");
        Connection connection = factory.createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer producer = session.createProducer(session.createQueue("metricDataForwardQueue"));
            producer.send(session.createObjectMessage(data));
            System.out.println("Sent sequence number " + data.getSequenceNumber() + " with " + data.size() + " items");
        } finally {
            connection.close();
        }
    }
}

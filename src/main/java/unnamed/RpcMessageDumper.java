/*
 * Renders an SDL RPC message or struct as readable text by wrapping it in an RPCMessage subclass
 * and walking the inherited parameters table. Nested tables, structs and lists are descended
 * recursively, and each struct is re-wrapped in a new dumper so the same walk applies to it.
 * Entries appear in Hashtable iteration order, not the order in which they were set.
 */
package unnamed;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.RPCStruct;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class RpcMessageDumper extends RPCMessage {

    private RpcMessageDumper() {
        super("");
    }

    public RpcMessageDumper(RPCMessage message) {
        super(message);
    }

    public RpcMessageDumper(RPCStruct rpcStruct) {
        super(rpcStruct);
    }

    /**
     * Produces the function name, a space and the message type, followed by the bracketed
     * parameter list from appendTo.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(getFunctionName() + " " + getMessageType());

        appendTo(sb);

        return sb.toString();
    }

    public void appendTo(StringBuilder sb) {
        sb.append("[");

        appendParams(parameters, sb);

        sb.append("]");
    }

    private void appendParams(Hashtable<String, Object> parameters, StringBuilder sb) {
        Set<String> keySet = parameters.keySet();

        boolean first = true;

        for (String key : keySet) {
            Object object = parameters.get(key);

            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }

            appendValue(key, object, sb);
        }
    }

    /**
     * Prints "key" = "value" for plain values; a list prints its elements in brackets, each tagged
     * with the list's key, so key b holding x and y yields ["b" = "x", "b" = "y"].
     */
    private void appendValue(String key, Object object,
                             StringBuilder sb) {
        if (object instanceof Hashtable) {
            sb.append("[");

            @SuppressWarnings("unchecked")
            Hashtable<String, Object> nestedParameters = (Hashtable<String, Object>) object;
            appendParams(nestedParameters, sb);

            sb.append("]");
        } else if (object instanceof RPCStruct) {
            sb.append("\"" + key + "\" = ");

            RpcMessageDumper rpcMessageDumper = new RpcMessageDumper(
                    (RPCStruct) object);
            rpcMessageDumper.appendTo(sb);
        } else if (object instanceof List<?>) {
            sb.append("[");

            List<?> list = (List<?>) object;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                appendValue(key, list.get(i), sb);
            }

            sb.append("]");
        } else {
            sb.append("\"" + key + "\" = \"" + object.toString() + "\"");
        }
    }
}

/*
 * Java entry points to chain node text: serializeNodes writes it through toChainData, and
 * parseNodes reads it back, with null text giving an empty list.
 */
package app.shared.util.support;

import app.db.ChainNode;
import app.utils.ChainDataKt;

import java.util.Collections;
import java.util.List;

public final class Utils {
    public static String serializeNodes(List<ChainNode> nodes) {
        return ChainDataKt.toChainData(nodes);
    }

    public static List<ChainNode> parseNodes(String data) {
        return data == null ? Collections.emptyList() : ChainDataKt.toChainNodes(data);
    }
}

// Stands for org.locationtech.proj4j.CRSFactory.
package j.a.a;

import org.locationtech.proj4j.CRSFactory;

public class b_2 extends CRSFactory {
    /** createFromName */
    public d_2 a(String name) {
        return new d_2(createFromName(name));
    }

    /** createFromParameters */
    public d_2 b(String name, String[] params) {
        return new d_2(createFromParameters(name, params));
    }
}

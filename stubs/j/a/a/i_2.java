// Stands for org.locationtech.proj4j.ProjCoordinate, whose x and y it names e and f.
package j.a.a;

import org.locationtech.proj4j.ProjCoordinate;

public class i_2 extends ProjCoordinate {
    public double e, f;

    public i_2(double x, double y) {
        super(x, y);
        e = x;
        f = y;
    }
}

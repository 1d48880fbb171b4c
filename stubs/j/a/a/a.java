// Stands for org.locationtech.proj4j.BasicCoordinateTransform.
package j.a.a;

import org.locationtech.proj4j.BasicCoordinateTransform;

public class a extends BasicCoordinateTransform implements e_2 {
    public a(d_2 src, d_2 dst) {
        super(src, dst);
    }

    @Override
    public i_2 g(i_2 src, i_2 dst) {
        src.setValue(src.e, src.f);
        transform(src, dst);
        dst.e = dst.x;
        dst.f = dst.y;
        return dst;
    }
}

// Stands for org.locationtech.proj4j.CoordinateReferenceSystem.
package j.a.a;

import org.locationtech.proj4j.CoordinateReferenceSystem;

public class d_2 extends CoordinateReferenceSystem {
    d_2(CoordinateReferenceSystem crs) {
        super(crs.getName(), crs.getParameters(), crs.getDatum(), crs.getProjection());
    }
}

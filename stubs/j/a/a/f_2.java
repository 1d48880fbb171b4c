// Stands for org.locationtech.proj4j.CoordinateTransformFactory.
package j.a.a;

public class f_2 extends org.locationtech.proj4j.CoordinateTransformFactory {
}

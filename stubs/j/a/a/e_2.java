// Stands for org.locationtech.proj4j.CoordinateTransform.
package j.a.a;

public interface e_2 extends org.locationtech.proj4j.CoordinateTransform {
    /** transform: reads src's e and f, writes dst's. */
    i_2 g(i_2 src, i_2 dst);
}

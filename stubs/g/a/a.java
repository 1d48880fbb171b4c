// javax.inject.Provider: hands out an instance.
package g.a;

public interface a<T> {
    T a();
}

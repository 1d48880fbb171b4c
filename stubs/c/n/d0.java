// ViewModel: marks the view models that the view-model component provides.
package c.n;

public interface d0 {
}

// SavedStateHandle (only the type is used; androidx's class is final).
package c.n;

public final class b0 {
}

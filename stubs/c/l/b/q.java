// Fragment.
package c.l.b;

import androidx.fragment.app.Fragment;

public class q extends Fragment {
}

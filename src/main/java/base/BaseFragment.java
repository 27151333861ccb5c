package base;

import androidx.fragment.app.Fragment;

/**
 * A fragment that names its own layout.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Each subclass returns the layout resource id it uses.
     */
    public abstract int getLayoutResId();
}

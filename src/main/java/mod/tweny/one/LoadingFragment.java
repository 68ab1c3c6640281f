/*
 * Fills a progress bar from 0 to 100 over three seconds, slowing toward the end. It then replaces
 * itself with ListFragment in the list container and calls showButton on the host activity.
 */
package mod.tweny.one;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import mod.tweny.one.databinding.FragmentLoadingBinding;

//Фрагмент с прогресс баром
public class LoadingFragment extends Fragment {

    private ObjectAnimator objectAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLoadingBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loading, container, false);
        View root = binding.getRoot();

        // ofInt with the property name drives the bar through setProgress on each frame.
        objectAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The list takes the same container that this fragment shows in.
                Fragment fragment = new ListFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.ma_list_fragment_container, fragment);
                fragmentTransaction.commit();
                // This fragment is removed in a separate transaction; the showButton call that
                // follows needs the host activity to be PepperMi1nt11, or the cast throws
                // ClassCastException.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(LoadingFragment.this)
                        .commit();
                ((PepperMi1nt11) getActivity()).showButton();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        objectAnimator.start();
        return root;
    }

    // The bar holds while the screen is stopped, since its end commits fragment transactions, and
    // runs on when the screen starts again.
    @Override
    public void onStart() {
        super.onStart();
        // On the first start the animator is already running and not paused, so resume has no
        // effect.
        objectAnimator.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing keeps the progress reached so far, so after resume the bar goes on from there
        // rather than from 0.
        objectAnimator.pause();
    }
}

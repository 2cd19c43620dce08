package unnamed

import android.animation.ValueAnimator
import android.os.Build

import com.ncorti.slidetoact.SlideToActView

// Copies the animated value into the slider property selected by kind and redraws it
class SlideToActUpdater(@JvmField val kind: Int, @JvmField val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                SlideToActView.a(target as SlideToActView, animation.animatedValue as Int)
                (target as SlideToActView).invalidate()
            }
            1 -> {
                (target as SlideToActView).q = animation.animatedValue as Int
                (target as SlideToActView).invalidate()
            }
            2 -> {
                (target as SlideToActView).o = animation.animatedValue as Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    (target as SlideToActView).invalidateOutline()
                (target as SlideToActView).invalidate()
            }
            3 -> if (!(target as SlideToActView).P) {
                (target as SlideToActView).P = true
                (target as SlideToActView).M = (target as SlideToActView).J
            }
            else -> throw NullPointerException()
        }
    }

}

/*
 * Shows one operator's page, with its name and a logo loaded with Glide, using an injected local
 * bitmap as placeholder and fallback. When the remote image arrives it is scaled to 190 pixels
 * wide, centered vertically on a 200 by 200 background, and set on both the plain and the circular
 * image view. On load failure, a null merge or any exception, the plain view shows the fallback
 * and the circular view is hidden.
 */
package uz.ecma.ussd001.ui.main.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

import kotlin.math.roundToInt

import uz.ecma.domain.models.Operator
import uz.ecma.ussd001.R
import uz.ecma.ussd001.ui.base.BaseScreen

class OperatorPagerScreen(var data: Operator) :
    BaseScreen(R.layout.pager_operator_fragment) {
    /**
     * Local bitmaps indexed by operator id minus one: an id of 1 selects index 0, and an id past
     * the list size throws.
     */
    @Inject
    lateinit var opImage: List<Bitmap>
    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        // A null id throws here, before any view is touched.
        val bitmap = opImage[data.id!! - 1]
        val drawable: Drawable = BitmapDrawable(resources, bitmap)
        Glide.with(context!!)
            .load("http://operator-images.example/" + data.image)
            .placeholder(drawable)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the failure is handled, so it does not apply an
                    // error drawable itself, and the local bitmap is set directly instead.
                    view.findViewById<AppCompatImageView>(R.id.operator_image).visibility =
                        View.VISIBLE
                    view.findViewById<CircleImageView>(R.id.operator_image1).visibility =
                        View.GONE
                    view.findViewById<AppCompatImageView>(R.id.operator_image)
                        .setImageDrawable(drawable)
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    try {
                        // A missing context, drawable or resource throws here and falls into the
                        // catch fallback below.
                        val background = ContextCompat.getDrawable(context!!,R.drawable.operator_background)!!.toBitmap(width = 200, height = 200)
                        val width = resource!!.toBitmap().width
                        val height = resource.toBitmap().height

                        // Aspect ratio used for scaling: a 400x200 resource gives k 2.0, relHeight
                        // round(190 / 2.0) = 95, and a top offset of (200 - 95) / 2 = 52 in
                        // integer division.
                        val k = width.toFloat() / height

                        val relHeight = (190 / k).roundToInt()
                        val logo = resource.toBitmap(width = 190, relHeight)


                        background?.let {
                            val merged = mergeBitmap(it, logo, ((200 - relHeight) / 2).toFloat())
                            if (merged != null) {
                                view.findViewById<AppCompatImageView>(R.id.operator_image)
                                    .setImageBitmap(merged)
                                // Both views now hold the merged image, and their visibility is
                                // left unchanged on this path.
                                view.findViewById<CircleImageView>(R.id.operator_image1)
                                    .setImageDrawable(view.findViewById<AppCompatImageView>(R.id.operator_image).drawable)
                            } else {
                                view.findViewById<AppCompatImageView>(R.id.operator_image).visibility =
                                    View.VISIBLE
                                view.findViewById<CircleImageView>(R.id.operator_image1).visibility =
                                    View.GONE
                                view.findViewById<AppCompatImageView>(R.id.operator_image)
                                    .setImageDrawable(drawable)
                            }
                        }

                    } catch (e: Exception) {
                        view.findViewById<AppCompatImageView>(R.id.operator_image).visibility =
                            View.VISIBLE
                        view.findViewById<CircleImageView>(R.id.operator_image1).visibility =
                            View.GONE

                        view.findViewById<AppCompatImageView>(R.id.operator_image)
                            .setImageDrawable(drawable)
                    }
                    // Returning true stops Glide from setting the resource into the target, so
                    // only the bitmap set above is displayed.
                    return true
                }
            })
            .into(view.findViewById(R.id.operator_image))


        requireView().findViewById<AppCompatTextView>(R.id.operator_name).text =
            data.name

    }




    /**
     * Draws src at the origin and watermark over it at x 5 and the given y on a new ARGB_8888
     * bitmap of src's size, and returns null if either input is null. Parts of the watermark
     * beyond src's bounds are clipped.
     */
    private fun mergeBitmap(src: Bitmap?, watermark: Bitmap?,top:Float): Bitmap? {
        if (src == null || watermark == null) {
            return null
        }
        val w = src.width
        val h = src.height
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) //创建一个新的和SRC长度宽度一样的位图
        val cv = Canvas(result)
        val left: Int = 5 // 0代表原点位置，如需要空开一定的位置，可设置一定的数值
        cv.drawBitmap(src, 0f, 0f, null) //在 0，0坐标开始画入src
        cv.drawBitmap(watermark, left.toFloat(), top, null)
        cv.save()
        cv.restore()

        return result
    }

}

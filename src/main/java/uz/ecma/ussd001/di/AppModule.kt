/*
 * Supplies app-wide objects: the App as Context, the UI language from the device locale, operator
 * colors and bundled operator images indexed by id minus one, and the Retrofit OperatorApi.
 * Colors, images and the API are singletons, while the language is read again at each injection.
 */
package uz.ecma.ussd001.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uz.ecma.domain.datasoruce.OperatorApi
import uz.ecma.domain.models.enams.Language
import uz.ecma.ussd001.App
import uz.ecma.ussd001.R

@Module
object AppModule {
    @Provides
    fun context(app: App): Context = app

    @Provides
    fun language(): Language = if (Locale.getDefault().language == "ru") Language.RU else Language.UZ

    /** One colour per operator id, id 1 first. */
    @Provides
    @Singleton
    fun colors(app: App): List<Int> {
        // Entries that are not colors become 0, and the array is recycled only after every value
        // has been copied.
        val array = app.resources.obtainTypedArray(R.array.operator_colors)
        return List(array.length()) { array.getColor(it, 0) }.also { array.recycle() }
    }

    /** One bundled image per operator id, id 1 first. */
    @Provides
    @Singleton
    fun images(app: App): List<Bitmap> =
        listOf(R.drawable.operator_1, R.drawable.operator_2, R.drawable.operator_3, R.drawable.operator_4)
            .map { BitmapFactory.decodeResource(app.resources, it) }

    @Provides
    @Singleton
    fun api(app: App): OperatorApi = Retrofit.Builder()
        .baseUrl(app.getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(OperatorApi::class.java)
}

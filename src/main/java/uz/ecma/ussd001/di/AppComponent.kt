/*
 * Root singleton Dagger component that joins the app, screen and view-model modules; its factory
 * takes the App instance, which then becomes injectable.
 */
package uz.ecma.ussd001.di

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import uz.ecma.ussd001.App

@Singleton
@Component(
    modules = [AndroidSupportInjectionModule::class, AppModule::class, ScreenModule::class, ViewModelModule::class]
)
interface AppComponent : AndroidInjector<App> {
    @Component.Factory
    interface Factory : AndroidInjector.Factory<App>
}

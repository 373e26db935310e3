/*
 * Application that builds the app's Dagger component from this instance, so activities and
 * fragments can be injected.
 */
package uz.ecma.ussd001

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import uz.ecma.ussd001.di.DaggerAppComponent

class App : DaggerApplication() {
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.factory().create(this)
}

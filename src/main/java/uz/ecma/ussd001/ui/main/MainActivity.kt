/*
 * Hosts the app's screens and asks for call and phone-state permissions at each creation. It also
 * lets screens set the toolbar title, or paint the toolbar and status bar in an operator's color.
 */
package uz.ecma.ussd001.ui.main

import android.Manifest
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import dagger.android.support.DaggerAppCompatActivity
import uz.ecma.domain.models.Operator
import uz.ecma.ussd001.R

class MainActivity : DaggerAppCompatActivity(R.layout.activity_main) {

    /**
     * Found again on each use instead of being held in a field.
     */
    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until READ_PHONE_STATE is granted, SimCardRepository reports no SIMs at all.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE), 1
        )
    }

    fun setToolbarName(@StringRes id: Int) = toolbar.setTitle(id)

    fun changeUI(color: Int, operator: Operator) {
        toolbar.setBackgroundColor(color)
        toolbar.title = operator.name
        window.statusBarColor = color
    }
}

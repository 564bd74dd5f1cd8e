/*
 * Launch activity that shows its own layout only briefly, starts the home screen, then finishes
 * itself.
 */
package com.gallavan.app.amazon

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gallavan.app.amazon.databinding.AmazonActivityMainBinding
import com.gallavan.app.amazon.ui.AmazonHomeActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AmazonActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startActivity(Intent(this, AmazonHomeActivity::class.java))
        // Finishing here takes this activity off the back stack, so pressing back on the home
        // screen does not return to it.
        finish()
    }
}

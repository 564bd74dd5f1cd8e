/*
 * Provides reusable lazy-list item content that inserts a fixed 20 dp vertical gap. It can be
 * passed as the content lambda of a LazyListScope item call inside this module.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object UrlProductScreenItems {
  internal val spacerItem: @Composable() (LazyItemScope.() -> Unit) = 
      @Composable { 
        Spacer(Modifier.height(20.dp))
      }
}

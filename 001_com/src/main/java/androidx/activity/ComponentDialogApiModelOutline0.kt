/*
 * Stateless @JvmStatic wrappers, each making one framework call: three build RenderNode,
 * MultiResolutionStreamInfo and OutputConfiguration objects, one builds an inspection exception,
 * two cast untyped objects to listener or callback types, one reads a ComponentDialog's back
 * dispatcher, and one writes a Configuration color mode. No call depends on another.
 */
package androidx.activity

import android.content.res.Configuration
import android.graphics.RenderNode
import android.hardware.camera2.params.MultiResolutionStreamInfo
import android.hardware.camera2.params.OutputConfiguration
import android.util.Size
import android.view.WindowInsetsAnimationControlListener
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object ComponentDialogApiModelOutline0 {
    @JvmStatic
    public fun createRenderNode(name: String): RenderNode {
        return RenderNode(name)
    }

    @JvmStatic
    public fun createMultiResolutionStreamInfo(width: Int, height: Int, physicalCameraId: String): MultiResolutionStreamInfo {
        return MultiResolutionStreamInfo(width, height, physicalCameraId)
    }

    @JvmStatic
    public fun createOutputConfiguration(surfaceSize: Size, klass: Class<*>): OutputConfiguration {
        return OutputConfiguration(surfaceSize, klass)
    }

    @JvmStatic
    public fun toWindowInsetsAnimationControlListener(listener: Any?): WindowInsetsAnimationControlListener? {
        // A null argument returns null, while a non-null object of any other type throws
        // ClassCastException.
        return listener as WindowInsetsAnimationControlListener?
    }

    @JvmStatic
    public fun createUninitializedPropertyMapException(): InspectionCompanion.UninitializedPropertyMapException {
        return InspectionCompanion.UninitializedPropertyMapException()
    }

    @JvmStatic
    public fun toOnBackInvokedCallback(rawCallback: Any?): OnBackInvokedCallback? {
        // Same cast rule as above: null yields null, and a mismatched object throws.
        return rawCallback as OnBackInvokedCallback?
    }

    @JvmStatic
    public fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        return componentDialog.getOnBackInvokedDispatcher()
    }

    // Intentionally does nothing.
    @JvmStatic
    public fun noOp() {}

    @JvmStatic
    public fun setColorMode(configuration: Configuration, colorMode: Int) {
        // Mutates the caller's Configuration in place, storing colorMode without any range check.
        configuration.colorMode = colorMode
    }
}

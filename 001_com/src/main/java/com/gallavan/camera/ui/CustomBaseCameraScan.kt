package com.gallavan.camera.ui

import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import com.king.camera.scan.BaseCameraScan

/** The camera scan of the bar-code page: camera-scan's CameraX preview and analysis for the fragment. */
class CustomBaseCameraScan<T>(fragment: Fragment, previewView: PreviewView) : BaseCameraScan<T>(fragment, previewView)

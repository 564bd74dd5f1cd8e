package com.gallavan.app.search.ui

import com.google.gson.reflect.TypeToken
import com.gallavan.app.search.bean.SearchLabel
import java.util.ArrayList

// Gson type token for deserializing a list of search labels
class LabelsTypeToken : TypeToken<ArrayList<SearchLabel?>?>()

// Stand-in for MPAndroidChart's Legend: keeps its settings; nothing is drawn for it.
package com.github.mikephil.charting.components

class Legend : ComponentBase()

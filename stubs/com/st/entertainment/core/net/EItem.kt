// Stand-in for the host games SDK (com.st.entertainment.core), which can't be had here.
package com.st.entertainment.core.net

/** A game of the host's catalogue. */
class EItem(val id: String?)

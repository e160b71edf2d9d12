/*
 * Wraps a nullable list of Msg entries under quotesList.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class Quotesresponse {
    var quotesList: ArrayList<Msg>? = null
}

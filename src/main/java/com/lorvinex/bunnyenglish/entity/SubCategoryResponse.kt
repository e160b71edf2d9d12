/*
 * Holds a main title, two further titles and a nullable SubCategory list.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class SubCategoryResponse {

    var mainTitle: String? = null
    var titleOne: String? = null
    var titleTwo: String? = null
    var categoryList: ArrayList<SubCategory>? = null
}

/*
 * Holds one nullable message string and nothing else.
 */
package com.lorvinex.bunnyenglish.entity

class Msg {
    var msg: String? = null
}

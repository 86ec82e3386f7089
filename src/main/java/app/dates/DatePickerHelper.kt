package app.dates

/**
 * The expiry date picker's settings, handed to its date listeners. [flags] is the picker's
 * option mask (the expiry list passes 8); the listeners take it along with the start date.
 */
class DatePickerHelper(val flags: Int)

/*
 * Lists the operations that ConnectionsModel implements, so callers can hold the model through
 * this type.
 */
package uniffi.leaf

interface ConnectionsModelInterface {
    fun `applyEvents`(`eventsJson`: String)
    fun `count`(): ULong
    fun `json`(): String
    fun `list`(): List<ConnectionItem>
    fun `sortByTraffic`()
    fun `sortByTrafficTotal`()
    fun `totals`(): ConnectionTrafficTotals
    
    companion object
}

// The FastAdapter list library's item adapter (a model adapter whose models are its rows) and row
// type under the names app/recycler/ViewHolderRegistry.kt uses.
package listitems

typealias ItemAdapter<Item> = app.adapter.c_2<Item, Item>
typealias ListItem<VH> = listitem.ListItem<VH>

/*
 * Provides one builder-style extension per row model on Epoxy's ModelCollector, so code that
 * builds a list can write addTextRow { ... } instead of constructing the generated model class
 * itself. Each function creates a fresh generated model (the class whose name ends in an
 * underscore), runs the caller's lambda on it through its builder interface to set attributes, and
 * hands the configured model to the collector's add. The functions share no state, and the order
 * of calls is the order in which models are added.
 */
package com.garnelor.functionalscreen.modelview.row

import com.airbnb.epoxy.ModelCollector

/**
 * The lambda runs on the new model before add is called, so every attribute it sets is already in
 * place when the collector receives the model; a lambda that sets nothing still adds a model with
 * its defaults.
 */
fun ModelCollector.addCallToActionRow(modelInitializer: CallToActionRowModelBuilder.() -> Unit) {
  add(CallToActionRowModel_().apply(modelInitializer))
}

fun ModelCollector.addDividerRow(modelInitializer: DividerRowModelBuilder.() -> Unit) {
  add(DividerRowModel_().apply(modelInitializer))
}

fun ModelCollector.addDragDropGridLayoutRow(modelInitializer: DragDropGridLayoutRowModelBuilder.() -> Unit) {
  add(DragDropGridLayoutRowModel_().apply(modelInitializer))
}

fun ModelCollector.addFilesInputRow(modelInitializer: FilesInputRowModelBuilder.() -> Unit) {
  add(FilesInputRowModel_().apply(modelInitializer))
}

fun ModelCollector.addFlowLayoutRow(modelInitializer: FlowLayoutRowModelBuilder.() -> Unit) {
  add(FlowLayoutRowModel_().apply(modelInitializer))
}

fun ModelCollector.addImageInputRow(modelInitializer: ImageInputRowModelBuilder.() -> Unit) {
  add(ImageInputRowModel_().apply(modelInitializer))
}

fun ModelCollector.addImageInputRowV2(modelInitializer: ImageInputRowV2ModelBuilder.() -> Unit) {
  add(ImageInputRowV2Model_().apply(modelInitializer))
}

fun ModelCollector.addImageRow(modelInitializer: ImageRowModelBuilder.() -> Unit) {
  add(ImageRowModel_().apply(modelInitializer))
}

fun ModelCollector.addImagesInputRow(modelInitializer: ImagesInputRowModelBuilder.() -> Unit) {
  add(ImagesInputRowModel_().apply(modelInitializer))
}

fun ModelCollector.addImagesInputRowV2(modelInitializer: ImagesInputRowV2ModelBuilder.() -> Unit) {
  add(ImagesInputRowV2Model_().apply(modelInitializer))
}

fun ModelCollector.addLinearLayoutRow(modelInitializer: LinearLayoutRowModelBuilder.() -> Unit) {
  add(LinearLayoutRowModel_().apply(modelInitializer))
}

fun ModelCollector.addPinInputRow(modelInitializer: PinInputRowModelBuilder.() -> Unit) {
  add(PinInputRowModel_().apply(modelInitializer))
}

fun ModelCollector.addRichContentRow(modelInitializer: RichContentRowModelBuilder.() -> Unit) {
  add(RichContentRowModel_().apply(modelInitializer))
}

fun ModelCollector.addTabRow(modelInitializer: TabRowModelBuilder.() -> Unit) {
  add(TabRowModel_().apply(modelInitializer))
}

fun ModelCollector.addTextRow(modelInitializer: TextRowModelBuilder.() -> Unit) {
  add(TextRowModel_().apply(modelInitializer))
}

fun ModelCollector.addUnsupportedRow(modelInitializer: UnsupportedRowModelBuilder.() -> Unit) {
  add(UnsupportedRowModel_().apply(modelInitializer))
}

fun ModelCollector.addWebRow(modelInitializer: WebRowModelBuilder.() -> Unit) {
  add(WebRowModel_().apply(modelInitializer))
}

package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.engine.ish.IIshFile;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Service interface responsible for creating engine file objects
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEngineFileFactory {

  /**
   * <p>
   * Creates new engine file.
   * </p>
   * @param fileType The type of the file
   * @param filePath The path to the file
   */
  IIshFile create(int fileType, String filePath);
}

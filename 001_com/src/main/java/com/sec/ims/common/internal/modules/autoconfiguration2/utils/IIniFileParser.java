/*
 * Declares a parser that turns an INI text stream into named categories, each holding key/value
 * string parameters. Parsing is meant for the resource thread and fails with ParsingException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.utils;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IIniFileParser {

	public static interface ICategory {
		public String getName();
		public String getValueOf(String param);
		public Map<String,String> getParams();
	}

	public Set<ICategory>  parse(InputStream fileStream) throws ParsingException;
}

/*
 * Copies matching bean properties; the target comes first here, unlike Spring's BeanUtils.
 */
package ins.framework.utils;

import org.springframework.beans.BeanUtils;

public class DataUtils {

	public static void copySimpleObjectToTargetFromSource(Object target, Object source) {
		BeanUtils.copyProperties(source, target);
	}
}

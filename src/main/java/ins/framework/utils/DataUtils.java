package ins.framework.utils;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class DataUtils {

	// 把source中简单类型(字符串、数字、日期等)的属性复制到target
	public static void copySimpleObjectToTargetFromSource(Object target, Object source) {
		BeanWrapper from = new BeanWrapperImpl(source);
		BeanWrapper to = new BeanWrapperImpl(target);
		for (PropertyDescriptor property : from.getPropertyDescriptors()) {
			String name = property.getName();
			if (BeanUtils.isSimpleValueType(property.getPropertyType()) && from.isReadableProperty(name) && to.isWritableProperty(name)) {
				to.setPropertyValue(name, from.getPropertyValue(name));
			}
		}
	}
}
